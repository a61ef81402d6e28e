/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no
 * registry here serves; the ad network is not rebuilt. A load answers no fill unless a test has
 * called AdSettings.setTestMode(true).
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty FrameLayout in this stub: nothing is drawn or played, unlike the library's media view.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
