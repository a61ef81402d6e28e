/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
 * serves; the ad network is not rebuilt. A load answers no fill unless a test has called
 * MobileAds.setTestMode(true).
 */
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

/** A filled stand-in native ad: its ad unit id as the headline, no other assets. */
public class UnifiedNativeAd {
    private final String headline;
    private final AdListener listener;
    private final VideoController videoController = new VideoController();

    /**
     * Public here so the stub loader can build it, whereas the real class is abstract and only the
     * SDK hands it out.
     */
    public UnifiedNativeAd(String headline, AdListener listener) {
        this.headline = headline;
        this.listener = listener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void performClick(Bundle clickData) {
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdOpened();
        }
    }

    public void recordImpression(Bundle impressionData) {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
