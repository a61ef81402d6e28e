package com.vellalin.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class PackageUtils {
    /**
     * Folders below a storage root where apk files are commonly saved.
     */
    private static final List<String> COMMON_APK_DIRS = Arrays.asList("/Download", "/Bluetooth");

    /**
     * Whether packageName matches the regular expression pattern, such as "com.glu.*".
     */
    public static boolean matches(String pattern, String packageName) {
        try {
            return packageName != null && packageName.matches(pattern);
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    /**
     * Whether dir belongs to an installed app: its own name is an installed package or, with
     * anyLevel, the name of any folder on its path is. installedPackages is filled on first use and
     * can be passed again to later calls.
     */
    public static boolean isInstalledAppDir(Context context, String dir, ArrayList<String> installedPackages,
                                            boolean anyLevel) {
        if (installedPackages.isEmpty()) {
            for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
                installedPackages.add(packageInfo.packageName);
            }
        }
        for (File folder = new File(dir); folder != null; folder = anyLevel ? folder.getParentFile() : null) {
            if (installedPackages.contains(folder.getName())) {
                return true;
            }
        }
        return false;
    }

    public static Collection<String> getCommonApkDirs() {
        return COMMON_APK_DIRS;
    }

    public static boolean isCommonApkDir(String dir) {
        for (String commonDir : COMMON_APK_DIRS) {
            if (dir.endsWith(commonDir)) {
                return true;
            }
        }
        return false;
    }
}
