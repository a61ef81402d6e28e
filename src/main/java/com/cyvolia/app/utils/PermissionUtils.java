/*
 * Checks and requests permissions, above all the overlay permission. On API 23 and above,
 * canDrawOverlays asks Settings directly. Below that, canDrawOverlaysLegacy picks a path by
 * device. When /system/build.prop holds one vendor key, the overlay app op is read by reflection.
 * When it holds another key, or the manufacturer string matches, checkAppOp reads the same op.
 * Every other device is assumed allowed, and each app-op path returns false on reflection failure.
 */
package com.cyvolia.app.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class PermissionUtils {

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Wraps a single permission in an array; the outcome arrives in the activity's permission
        // result callback with the same requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static boolean isHuawei() {
        // The substring check is case-sensitive, so only an uppercase manufacturer string matches.
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return !Settings.canDrawOverlays(context) ? false : true;
        } else {
            return canDrawOverlaysCompat(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOp(Context context, int op) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class[] paramTypes = new Class[3];
                paramTypes[0] = Integer.TYPE;
                paramTypes[1] = Integer.TYPE;
                paramTypes[2] = String.class;
                // checkOp(int, int, String) is looked up reflectively. It is called with the
                // caller's uid, which is this app's own uid outside a binder call, and with the
                // app's package name.
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", paramTypes);
                Object[] args = new Object[3];
                args[0] = Integer.valueOf(op);
                args[1] = Integer.valueOf(Binder.getCallingUid());
                args[2] = context.getPackageName();
                // Only MODE_ALLOWED counts as granted. Ignored, errored or default modes, and any
                // reflection failure, leave result false.
                if ((Integer) method.invoke(manager, args) == AppOpsManager.MODE_ALLOWED) {
                    result = true;
                }
            } catch (Exception e) {
            }
            return result;
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // True only for PERMISSION_GRANTED; a denied permission returns false.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean isMiui() {
        // Same logic as the build.prop scan in MemoryUtils: API 25 and above return false without
        // reading the file, and an I/O failure also returns false.
        if (Build.VERSION.SDK_INT >= 25) {
            return false;
        }
        String filepath = "/system/build.prop";
        File file = new File(filepath);
        try {
            FileReader fis = new FileReader(file);
            BufferedReader br = new BufferedReader(fis);
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    if (line.toLowerCase().contains("ro.miui.ui.version.name")) {
                        br.close();
                        return true;
                    }
                } else {
                    br.close();
                    return false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean canDrawOverlaysCompat(Context context) {
        // On API 23 and above this returns true without checking. canDrawOverlays never reaches
        // this branch because it calls Settings there.
        if (Build.VERSION.SDK_INT < 23) {
            return canDrawOverlaysLegacy(context);
        }
        return true;
    }

    public static boolean isEmui() {
        // Unlike the other scan, this one has no API gate and compares case-sensitively. It reads
        // the whole file until a line contains either property string; any failure is logged and
        // leaves false.
        String filepath = "/system/build.prop";
        File file = new File(filepath);
        boolean result = false;
        try {
            FileReader fis = new FileReader(file);
            BufferedReader br = new BufferedReader(fis);
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                } else if (line.contains("ro.build.version.emui") || line.contains("ro.product.manufacturer=HUAWEI")) {
                    result = true;
                    break;
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean canDrawOverlaysLegacy(Context context) {
        // The first build.prop check takes precedence, so a device matching it never reaches the
        // second check. Devices matching neither get true.
        if (isMiui()) {
            return canDrawOverlaysMiui(context);
        }
        if (isEmui() || isHuawei()) {
            return checkFloatWindowOp(context);
        }
        return true;
    }

    // App op 24 is the system alert window op.
    public static boolean checkFloatWindowOp(Context context) {
        // Below API 19 the overlay is assumed allowed, whereas checkAppOp itself would return
        // false there.
        if (Build.VERSION.SDK_INT >= 19) {
            return checkAppOp(context, 24);
        }
        return true;
    }

    public static boolean canDrawOverlaysMiui(Context context) {
        // The build.prop check runs again here. Without a match the answer is false, rather than
        // the default true of canDrawOverlaysLegacy.
        if (isMiui()) {
            return canDrawOverlaysByOp(context);
        }
        return false;
    }

    public static boolean canDrawOverlaysByOp(Context context) {
        try {
            // getFloatWindowOpMode reports -1 on failure, which never equals MODE_ALLOWED (0), so
            // failures read as not allowed.
            if (getFloatWindowOpMode(context) == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static int getFloatWindowOpMode(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Object systemService = context.getSystemService(Context.APP_OPS_SERVICE);
                // The method is looked up on the runtime class of the service object with the same
                // parameters as in checkAppOp, for op 24.
                Method method = systemService.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                return (Integer) method.invoke(systemService, 24, Binder.getCallingUid(), context.getPackageName());
            } catch (Throwable e) {
                return -1;
            }
        }
        return -1;
    }
}
