/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no
 * registry here serves; the ad network is not rebuilt. A load answers no fill unless a test has
 * called AdSettings.setTestMode(true).
 */
package com.facebook.ads;

import android.content.Context;

/**
 * A native ad. A filled stand-in ad has no creative beyond its placement id, which it gives as
 * the advertiser name; the other texts are absent.
 */
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE, ALL
    }

    private final String placementId;
    NativeAdListener listener;
    private boolean loaded;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The cache flag is ignored; onMediaDownloaded follows onAdLoaded at once, with nothing
     * downloaded.
     */
    public void loadAd(MediaCacheFlag flag) {
        AdSettings.answer(listener, this, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded(NativeAdBase.this);
                listener.onMediaDownloaded(NativeAdBase.this);
            }
        });
    }

    public boolean isAdInvalidated() {
        return !loaded;
    }

    public String getAdvertiserName() {
        return loaded ? placementId : null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        // This is always false here, because the call to action is always null.
        return getAdCallToAction() != null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }
}
