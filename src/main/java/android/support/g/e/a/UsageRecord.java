package android.support.g.e.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.cyvolia.app.MyApplication;

/**
 * The app's own usage record: launches, page resumes, service starts and the install time.
 */
public class UsageRecord {
    private static final String PREFS = "usage_record";

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Counts a launch of the app and marks its time. */
    public static void countLaunch() {
        SharedPreferences p = prefs();
        p.edit().putLong("launch_count", p.getLong("launch_count", 0) + 1)
                .putLong("launch_time", now()).apply();
    }

    /** Marks the time a page of the app came to the front. */
    public static void markResume() {
        prefs().edit().putLong("resume_time", now()).apply();
    }

    /** Marks the time the background service was last started. */
    public static void markServiceStart() {
        prefs().edit().putLong("service_time", now()).apply();
    }

    /** The time the app was first installed, in ms. */
    public static long installTime() {
        try {
            Context context = MyApplication.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return now();
        }
    }

    /** The time of the latest launch, in ms. */
    public static long lastLaunchTime() {
        return prefs().getLong("launch_time", now());
    }

    /** The current time, in ms. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** How many times the app has been launched. */
    public static long launchCount() {
        return prefs().getLong("launch_count", 0);
    }
}
