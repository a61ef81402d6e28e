/*
 * Reads an int or boolean from a JSONObject and returns the given default on any failure,
 * including a missing key, a value that cannot be converted, or a null object.
 */
package com.cyvolia.app.utils;

import org.json.JSONObject;

public class JsonUtils {
    public static int getIntOrDefault(JSONObject obj, String key, int defaultValue) {
        int result;
        try {
            result = obj.getInt(key);
        } catch (Throwable e) {
            result = defaultValue;
        }
        return result;
    }

    public static boolean getBooleanOrDefault(JSONObject obj, String key, boolean defaultValue) {
        boolean result;
        try {
            result = obj.getBoolean(key);
        } catch (Throwable e) {
            result = defaultValue;
        }
        return result;
    }
}
