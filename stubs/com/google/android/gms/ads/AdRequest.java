/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
 * serves; the ad network is not rebuilt. A load answers no fill unless a test has called
 * MobileAds.setTestMode(true).
 */
package com.google.android.gms.ads;

/**
 * Unlike the real request, it carries no targeting.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
