/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
 * serves; the ad network is not rebuilt. A load answers no fill unless a test has called
 * MobileAds.setTestMode(true).
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Width and height in dp; SMART_BANNER takes the full width and a height of its own. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return width == -1 ? context.getResources().getDisplayMetrics().widthPixels : dp(context, width);
    }

    public int getHeightInPixels(Context context) {
        // Smart banner height is fixed at 50 dp here, whereas the real AdSize picks 32, 50 or 90
        // dp from the screen height.
        return dp(context, height == -2 ? 50 : height);
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
