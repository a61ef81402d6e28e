/*
 * Writes a module exception to the Android log as a warning under the "fabric" tag, together with
 * its stack trace.
 */
package io.fabric.sdk.android.services.persistence;

import android.util.Log;

/** Logs the module's errors. */
public class ErrorLog {
    public static void log(Exception e) {
        Log.w("fabric", e);
    }
}
