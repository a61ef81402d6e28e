/*
 * Shared helpers for the Robolectric tests. install puts a package with a label and flags into the
 * shadow package manager, and run installs packages and reports them as running processes in the
 * given order. waitFor alternates short real sleeps with advancing the main looper until a
 * condition holds. windows counts the views added to the app's window manager. All helpers act on
 * the shadows of the shared test application.
 */
package com.cyvolia.app.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Other apps on the test device, and a clock that waits for the screens' own threads. */
public class TestApps {

    public static void install(String packageName, String label, int flags) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is what the package manager returns as the label, so tests can match
        // apps by this text.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Installs the packages and runs each in its own process, in this order. */
    public static void run(String... packageNames) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String packageName : packageNames) {
            // Each running package is labelled with its own name and given no flags.
            install(packageName, packageName, 0);
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
            process.processName = packageName;
            process.pkgList = new String[]{packageName};
            // The list keeps the argument order, which tests rely on when the code under test
            // walks the processes one by one.
            processes.add(process);
        }
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper 100 ms at a time, giving background threads real time too, until met. */
    public static void waitFor(Condition condition) {
        boolean met;
        // The condition is checked before each step, so one already true returns at once; the
        // limit is 600 steps, which is 60 s of looper time and about 3 s of real sleep.
        for (int i = 0; !(met = condition.met()) && i < 600; i++) {
            try {
                // The real sleep lets background threads of the code under test make progress,
                // since idling the looper only moves the main thread's clock.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        if (!met) {
            throw new AssertionError("timed out");
        }
    }

    /** How many windows the app's window manager holds: screens, and the ad code's covers. */
    public static int windows() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the views held by the shadow window manager; each addView the app makes there
        // counts once.
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews().size();
    }
}
