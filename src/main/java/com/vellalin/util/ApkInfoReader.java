package com.vellalin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class ApkInfoReader {

    public static class ApkInfo {
        public String packageName;
        public String appName;
        public String versionName;
        public int versionCode;
    }

    /**
     * Reads the package, label and version from the apk file itself. An unreadable apk keeps its
     * file name as its name and no package.
     */
    public static ApkInfo readApkInfo(Context context, String path) {
        ApkInfo apkInfo = new ApkInfo();
        apkInfo.appName = new File(path).getName();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);
        if (packageInfo != null) {
            apkInfo.packageName = packageInfo.packageName;
            apkInfo.versionName = packageInfo.versionName;
            apkInfo.versionCode = packageInfo.versionCode;
            if (packageInfo.applicationInfo != null) {
                packageInfo.applicationInfo.sourceDir = path;
                packageInfo.applicationInfo.publicSourceDir = path;
                apkInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        }
        return apkInfo;
    }
}
