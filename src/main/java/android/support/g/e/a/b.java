package android.support.g.e.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.cyvolia.app.MyApplication;

/**
 * The app's own usage record: launches, page resumes, service starts and the install time.
 */
public class b {
    private static final String PREFS = "usage_record";

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Counts a launch of the app and marks its time. */
    public static void b() {
        SharedPreferences p = prefs();
        p.edit().putLong("launch_count", p.getLong("launch_count", 0) + 1)
                .putLong("launch_time", k()).apply();
    }

    /** Marks the time a page of the app came to the front. */
    public static void c() {
        prefs().edit().putLong("resume_time", k()).apply();
    }

    /** Marks the time the background service was last started. */
    public static void d() {
        prefs().edit().putLong("service_time", k()).apply();
    }

    /** The time the app was first installed, in ms. */
    public static long i() {
        try {
            Context context = MyApplication.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return k();
        }
    }

    /** The time of the latest launch, in ms. */
    public static long j() {
        return prefs().getLong("launch_time", k());
    }

    /** The current time, in ms. */
    public static long k() {
        return System.currentTimeMillis();
    }

    /** How many times the app has been launched. */
    public static long m() {
        return prefs().getLong("launch_count", 0);
    }
}
