package com.vellalin.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.e("junk_clean", throwable.getMessage(), throwable);
    }
}
