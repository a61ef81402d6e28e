/*
 * Builds the list of user apps offered for selection. Protected packages are dropped. Each
 * remaining package gets an AppInfo whose selected flag is off for phone-boost and VPN packages.
 * getNonWhitelistedApps gathers these entries in a map keyed by package name and passes it to
 * fillAppLabels. fillAppLabels resolves each label through PackageManager, appends the entries to
 * the caller's list and sorts that list by label.
 */
package com.cyvolia.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyvolia.batterysaver.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AppListBuilder {

    public static List<AppInfo> getNonWhitelistedApps(Context context) {
        ArrayList<AppInfo> applist = new ArrayList<>();
        Set<String> whitelist = AppUtils.getProtectedPackages(context);
        HashMap<String, AppInfo> pkgInfoMap = new HashMap<>();
        List<AppInfo> list = AppUtils.getUserApps(context);
        // A null app list yields an empty, mutable list rather than null.
        if (list == null) {
            return applist;
        }
        String[] pkgList = new String[list.size()];
        for (int i = 0; i < pkgList.length; i++) {
            pkgList[i] = list.get(i).packageName;
        }
        Set<String> set = AppUtils.getPhoneBoostPackages(context);
        // VPN packages are merged into the same set, so one contains check covers both groups; for
        // example, a package in VPN_PACKAGES ends up with selected false.
        set.addAll(AppUtils.VPN_PACKAGES);
        for (String packageName : pkgList) {
            if (!whitelist.contains(packageName)) {
                AppInfo info = new AppInfo();
                info.packageName = packageName;
                info.selected = !set.contains(packageName);
                // Keying by package name collapses duplicate entries from the user app list into
                // one AppInfo.
                pkgInfoMap.put(packageName, info);
            }
        }
        fillAppLabels(pkgInfoMap, applist, context.getPackageManager());
        return applist;
    }

    private static void fillAppLabels(HashMap<String, AppInfo> pkgInfoMap, List<AppInfo> appList, PackageManager packageManager) {
        for (String key : pkgInfoMap.keySet()) {
            AppInfo info = pkgInfoMap.get(key);
            try {
                String label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(info.packageName, PackageManager.GET_META_DATA)).toString();
                info.label = label;
            } catch (PackageManager.NameNotFoundException e) {
                // Packages that cannot be looked up keep their package name as the label, so they
                // still get a label and stay in the list.
                info.label = info.packageName;
            }
            appList.add(info);
        }
        // String.compareTo is case-sensitive: "Zoom" sorts before "alarm" because uppercase
        // letters have lower code points. Equal labels keep their map iteration order, since
        // Collections.sort is stable.
        Collections.sort(appList, new Comparator<AppInfo>() {
            private int compareLabels(AppInfo lhs, AppInfo rhs) {
                if (lhs.label.toString().compareTo(rhs.label.toString()) < 0) {
                    return -1;
                }
                return lhs.label.toString().compareTo(rhs.label.toString()) > 0 ? 1 : 0;
            }

            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                return compareLabels(lhs, rhs);
            }
        });
    }
}
