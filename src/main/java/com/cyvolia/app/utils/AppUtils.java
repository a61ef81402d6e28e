/*
 * Static helpers around installed packages: icons, listing of user apps, opening the app details
 * settings screen, install checks, and sets of packages to leave out of boosting. Those sets come
 * from the BoostLists ignore lists, the default launcher, all input methods and a fixed set of
 * browsers. Most helpers catch exceptions and return a fallback value instead of throwing.
 */
package com.cyvolia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.cyvolia.app.MyApplication;
import com.cyvolia.batterysaver.model.AppInfo;
import com.cyvolia.phoneboost.data.BoostLists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtils {
    /**
     * Added to the result only by getProtectedPackages. The double-brace initializer creates an
     * anonymous HashSet subclass, which is why it declares a serialVersionUID.
     */
    private static final HashSet<String> BROWSER_PACKAGES = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("com.facebook.katana");
            add("com.android.chrome");
            add("com.chrome.beta");
            add("com.chrome.dev");
        }
    };
    /**
     * Public and mutable. Besides VPN clients it holds the Play Store and instant-apps supervisor
     * packages.
     */
    public static final HashSet<String> VPN_PACKAGES = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("com.github.shadowsocks");//shadowsocks
            add("com.astrill.astrillvpn");//Astrill VPN
            add("com.jrzheng.supervpnfree");//Super VPN Free
            add("net.openvpn.openvpn");//OpenVPN Connect
            add("com.easyovpn.easyovpn");//OpenVPN free
            add("org.hola");//holavpn
            add("hotspotshield.android.vpn");//Hotspot Shield Free VPN Proxy & Wi-Fi Security
            add("com.freevpnintouch");//In touch
            add("com.aed.droidvpn");//Droid VPN(Free,Smooth)
            add("com.avast.android.vpn");//Avast SecureLine VPN
            add("free.vpn.unblock.proxy.vpnmaster");//VPN Master
            add("com.android.vending");
            add("com.google.android.instantapps.supervisor");
        }
    };

    /**
     * Synchronized on the AppUtils class. For an unknown package, info stays null and
     * getApplicationIcon throws, so the outer catch returns the system default app icon.
     */
    public static synchronized Drawable getAppIcon(Context context, String pkgName) {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo info = null;
            try {
                info = pm.getApplicationInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            return pm.getApplicationIcon(info);
        } catch (Exception e) {
            return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
    }

    public static List<AppInfo> getUserApps(Context context) {
        List<AppInfo> apps = null;
        try {
            // The list is created before anything can throw, so the result is never null. An
            // exception returns the entries gathered so far.
            apps = new ArrayList<AppInfo>();
            PackageManager manager = context.getPackageManager();
            List<PackageInfo> packages = manager.getInstalledPackages(0);

            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                // Keeps only apps that are neither system apps, nor updated system apps, nor in
                // the stopped state; only packageName is filled in.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                        (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 &&
                        (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.packageName = packageInfo.packageName;
                    apps.add(appInfo);
                }
            }
        } catch (Exception ignored) {
        }
        return apps;
    }

    public static void openAppDetails(Activity activity) {
        Intent intent = new Intent();
        // NEW_TASK lets the settings screen open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void openAppDetailsForResult(Activity activity, String packageName) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The caller's onActivityResult receives request code 1024. The NO_ANIMATION flag and
        // overridePendingTransition(0, 0) suppress the transition.
        activity.startActivityForResult(intent, 1024);
        activity.overridePendingTransition(0, 0);
    }

    public static boolean isPackageInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }

        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which the catch
            // turns into false.
            PackageInfo packageInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static Set<String> getProtectedPackages(Context context) {
        // getExcludedPackages returns a new set, so adding the browsers here leaves other callers'
        // results unchanged.
        Set<String> set = getExcludedPackages(context);
        set.addAll(BROWSER_PACKAGES);
        return set;
    }

    public static Set<String> getExcludedPackages(Context context) {
        Set<String> set = new HashSet<>();
        // The set is the union of both ignore lists, the default launcher and every input method
        // package. A failure while querying input methods keeps what was gathered before it.
        set.addAll(BoostLists.getDefaultIgnoreList());
        set.addAll(BoostLists.getExtraIgnoreList());

        String launcherPackage = getLauncherPackage(context);
        if(launcherPackage != null){
            set.add(launcherPackage);
        }

        try {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> packages = manager.getInputMethodList();
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    InputMethodInfo inputMethodInfo = packages.get(i);
                    set.add(inputMethodInfo.getPackageName());
                }
            }
        } catch (Exception ignored) {
        }

        return set;
    }

    public static String getLauncherPackage(Context context) {
        if(context == null){
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        // When no default launcher is set, resolveActivity returns the system chooser from the
        // "android" package; that case returns null, like an unresolved intent.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,0);
        if (resolveInfo != null) {
            if(resolveInfo.activityInfo == null){
                return null;
            }

            if (resolveInfo.activityInfo.packageName.equals("android")) {
                return null;
            } else {
                return resolveInfo.activityInfo.packageName;
            }
        }

        return null;
    }

    public static Set<String> getPhoneBoostPackages(Context context) {
        // Copies the BoostLists names into a new set that the caller may change freely.
        return new HashSet<>(BoostLists.getInstance(context).getPackageNames());
    }

    /**
     * The battery's design capacity in mAh, read from the system's power profile; 0 when it cannot
     * be read.
     */
    public static double getBatteryCapacity(Context context) {
        try {
            // PowerProfile is a hidden framework class reached by reflection. A missing class,
            // constructor or method, or a failing call, lands in the catch and yields 0.
            Class<?> clazz = Class.forName("com.android.internal.os.PowerProfile");
            Object powerProfile = clazz.getConstructor(Context.class).newInstance(context);
            return (double) clazz.getMethod("getBatteryCapacity").invoke(powerProfile);
        } catch (Exception e) {
            return 0;
        }
    }
}
