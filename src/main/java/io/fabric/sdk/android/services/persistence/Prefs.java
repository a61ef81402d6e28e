/*
 * Static wrappers over one private SharedPreferences file that the whole module shares. Every call
 * reopens the file by name from the given Context, so any Context of the app reaches the same
 * entries. Writes go through apply, so they are saved asynchronously and report no success or
 * failure.
 */
package io.fabric.sdk.android.services.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/** The module's preferences. */
public class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fabric_services", Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key has never been written.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * Reading a key that was stored through the long overload throws ClassCastException, so each
     * key must keep a single type across all callers.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
