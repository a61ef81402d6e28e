package io.fabric.sdk.android.services.ui.core;

/**
 * The module's string store. Its texts are kept hidden and are not part of this tree, so every key
 * reads as empty.
 */
public class o {
    private static final o instance = new o();

    public static o a() {
        return instance;
    }

    public String a(String key) {
        return "";
    }
}
