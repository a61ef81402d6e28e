package com.cyvolia.app.utils;

import android.content.Context;

public class AppUtils2 {

    /**
     * The battery's design capacity in mAh, read from the system's power profile; 0 when it cannot
     * be read.
     */
    public static double getBatteryCapacity(Context context) {
        try {
            Class<?> clazz = Class.forName("com.android.internal.os.PowerProfile");
            Object powerProfile = clazz.getConstructor(Context.class).newInstance(context);
            return (double) clazz.getMethod("getBatteryCapacity").invoke(powerProfile);
        } catch (Exception e) {
            return 0;
        }
    }
}
