/*
 * Caches display metrics in static fields and converts dp to pixels from the cached density.
 * initDisplayMetrics must run first; until then density is 0 and both conversions return 0.
 * Navigation bar detection reads a system property by reflection together with the framework
 * config flag. getNavigationBarHeight relies on that detection before it looks up the framework
 * dimension.
 */
package com.cyvolia.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.cyvolia.app.MyApplication;

import java.lang.reflect.Method;

public class DisplayUtils {
    public static int navigationBarHeight;
    public static float density;
    public static float scaledDensity;
    public static int densityDpi;
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Adding 0.5 before the int cast rounds half up for positive values: density 1.5 and 3 dp give
     * 4.5, stored as 5, where dpToPx truncates to 4.
     */
    public static int dpToPxRounded(float dp) {
        return (int) ((density * dp) + 0.5f);
    }

    public static int dpToPx(float dp) {
        return (int) (density * dp);
    }

    public static void initDisplayMetrics(Context context) {
        if (context != null && context.getResources() != null) {
            DisplayMetrics m = context.getResources().getDisplayMetrics();
            density = m.density;
            scaledDensity = m.scaledDensity;
            screenWidth = m.widthPixels;
            screenHeight = m.heightPixels;
            // The navigation bar is measured with the application context, not the passed one.
            // When no bar is found, the field keeps its previous value.
            if (hasNavigationBar(MyApplication.getInstance().getApplicationContext())) {
                navigationBarHeight = getNavigationBarHeight(MyApplication.getInstance().getApplicationContext());
            }
            densityDpi = m.densityDpi;
        }
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        Resources res = context.getResources();
        if (hasNavigationBar(context)) {
            // The portrait dimension is tried first; the landscape one is only a fallback when the
            // portrait resource id is missing.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            } else {
                int resourceId2 = res.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                if (resourceId2 > 0) {
                    result = res.getDimensionPixelSize(resourceId2);
                }
            }
        }
        return result;
    }

    public static boolean hasNavigationBar(Context context) {
        boolean hasSoftwareKeys = true;
        // Below API 19 hasSoftwareKeys stays true, so only the permanent menu key decides the
        // result.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                String keys = (String) m.invoke(null, "qemu.hw.mainkeys");
                int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
                // Without the config value or on a failed lookup, the default of true is kept.
                if (id != 0) {
                    hasSoftwareKeys = context.getResources().getBoolean(id);
                    // A property value of "1" forces false, but it is only honoured when the
                    // config resource exists.
                    if ("1".equals(keys)) {
                        return false;
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Both conditions must hold: no permanent menu key and the config flag. A device reporting
        // a menu key is therefore treated as having no navigation bar.
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && hasSoftwareKeys;
    }
}
