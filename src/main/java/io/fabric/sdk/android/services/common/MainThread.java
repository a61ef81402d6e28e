package io.fabric.sdk.android.services.common;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Runs the module's tasks on the main thread: at once, after a delay, or repeated. */
public class MainThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<Runnable, Runnable> repeating = new HashMap<>();

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(int delayMs, Runnable task) {
        HANDLER.postDelayed(task, delayMs);
    }

    /** Runs the task after initialDelay ms and then every period ms, until stopRepeating(task) stops it. */
    public static void repeat(int initialDelay, final int period, final Runnable task) {
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                HANDLER.postDelayed(this, period);
            }
        };
        repeating.put(task, tick);
        HANDLER.postDelayed(tick, initialDelay);
    }

    public static void stopRepeating(Runnable task) {
        Runnable tick = repeating.remove(task);
        if (tick != null) {
            HANDLER.removeCallbacks(tick);
        }
    }
}
