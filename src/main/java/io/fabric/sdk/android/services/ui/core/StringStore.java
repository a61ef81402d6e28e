/*
 * Eagerly built singleton reached through getInstance. get ignores its key, so callers receive the
 * same result for every key, null included, and nothing is looked up or cached.
 */
package io.fabric.sdk.android.services.ui.core;

/**
 * The module's string store. Its texts are kept hidden and are not part of this tree, so every key
 * reads as empty.
 */
public class StringStore {
    private static final StringStore instance = new StringStore();

    public static StringStore getInstance() {
        return instance;
    }

    public String get(String key) {
        return "";
    }
}
