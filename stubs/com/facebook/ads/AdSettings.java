/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no
 * registry here serves; the ad network is not rebuilt. A load answers no fill unless a test has
 * called AdSettings.setTestMode(true).
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {
    private static boolean testMode;

    /** Stand-in switch: only tests set it; while it is on, every load fills. */
    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }

    /**
     * Answers a load of ad on the main thread, as the network does: loaded, or failed with no
     * fill. Without a listener nothing happens.
     */
    static void answer(final AdListener listener, final Ad ad, final Runnable onFill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Read when the posted answer runs, not at load time, so a switch made in between
                // decides the outcome.
                if (testMode) {
                    onFill.run();
                } else {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
