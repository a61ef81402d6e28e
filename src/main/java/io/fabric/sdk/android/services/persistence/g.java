package io.fabric.sdk.android.services.persistence;

import android.util.Log;

/** Logs the module's errors. */
public class g {
    public static void a(Exception e) {
        Log.w("fabric", e);
    }
}
