/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no
 * registry here serves; the ad network is not rebuilt. A load answers no fill unless a test has
 * called AdSettings.setTestMode(true).
 */
package com.facebook.ads;

/**
 * The library class also offers getErrorCode and getErrorMessage; this stub has neither.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
