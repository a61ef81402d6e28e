package com.vellalin.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One background thread, so work runs in the order it was handed in, and the main thread.
 */
public class BackgroundExecutor {
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runDelayed(long delayMillis, Runnable runnable) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
