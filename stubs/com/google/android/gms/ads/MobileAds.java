/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
 * serves; the ad network is not rebuilt. A load answers no fill unless a test has called
 * MobileAds.setTestMode(true).
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private static boolean testMode;

    /** Stand-in switch: only tests set it; while it is on, every load fills. */
    public static void setTestMode(boolean testMode) {
        MobileAds.testMode = testMode;
    }

    /** Answers a load on the main thread, as the network does: loaded, or failed with no fill. */
    static void answer(final AdListener listener, final Runnable onFill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (testMode) {
                    onFill.run();
                } else if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
