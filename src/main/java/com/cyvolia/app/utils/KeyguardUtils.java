/*
 * Answers lock-screen questions through KeyguardManager, falling back to reflection on older API
 * levels. isDeviceLocked and isSecureKeyguard are independent: the first reports whether the
 * keyguard is locked or restricting input, the second whether a secure lock is configured.
 */
package com.cyvolia.app.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class KeyguardUtils {

    public static boolean isSamsung() {
        // Lowercasing first makes the manufacturer match regardless of how the build string is
        // cased.
        return Build.MANUFACTURER.toLowerCase().contains("samsung");
    }

    public static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode is checked on every API level and returns true before any version
        // branch runs.
        if (keyguard.inKeyguardRestrictedInputMode()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            return keyguard.isKeyguardLocked();
        } else if (Build.VERSION.SDK_INT >= 14) {
            // On API 14 and 15 the method is reached by reflection. Any failure is logged and the
            // result falls through to false, as on API levels below 14.
            try {
                Method isKeyguardLocked = KeyguardManager.class.getDeclaredMethod("isKeyguardLocked");
                return (boolean) isKeyguardLocked.invoke(keyguard);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isSecureKeyguard(Context context) {
        if (Build.VERSION.SDK_INT >= 16) {
            KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguard.isKeyguardSecure();
        } else {
            // Below API 16 the hidden lock pattern class is constructed reflectively, and any
            // failure leaves isSecure false.
            return isLockPatternSecure(context);
        }
    }

    public static boolean isLockPatternSecure(Context context) {
        boolean isSecure = false;
        try {
            Class<?> clazz = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> lockPatternUtilsConstructor = clazz.getConstructor(new Class[] {Context.class});
            Object lockPatternUtils = lockPatternUtilsConstructor.newInstance(context.getApplicationContext());
            Method isSecureMethod = clazz.getMethod("isSecure");
            isSecure = (boolean) isSecureMethod.invoke(lockPatternUtils);
        } catch (Exception e) {
        }
        return isSecure;
    }
}
