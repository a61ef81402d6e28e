/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no
 * registry here serves; the ad network is not rebuilt. A load answers no fill unless a test has
 * called AdSettings.setTestMode(true).
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The ad-choices mark of a native ad, drawn as a plain view. */
public class AdOptionsView extends View {
    /**
     * The ad and layout are ignored, so no ad-choices icon appears, unlike in the library.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
    }
}
