/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no
 * registry here serves; the ad network is not rebuilt. A load answers no fill unless a test has
 * called AdSettings.setTestMode(true).
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Registered views report their clicks, and the ad view its impression once it is attached. */
public class NativeAd extends NativeAdBase {
    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View adView, MediaView mediaView) {
        registerViewForInteraction(adView, mediaView, null, Collections.singletonList(adView));
    }

    /**
     * mediaView and iconView are ignored, and a click only notifies the listener; the library also
     * opens the ad's destination.
     */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        unregisterView();
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
            registered.add(view);
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // An impression is logged on the first attach, whether or not the view is ever
                // seen.
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onLoggingImpression(NativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}
