/*
 * Keeps one shared instance holding the database whitelist, read on the first getInstance call,
 * next to two fixed package lists served statically.
 */
package com.cyvolia.phoneboost.data;

import android.content.Context;

import com.cyvolia.app.MyApplication;
import com.cyvolia.app.utils.WhitelistDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

/**
 * The packages that a boost never kills and a battery save never offers. The two fixed lists are
 * left out altogether; the whitelist of the bundled database (apps best kept awake) is never
 * killed and comes unselected in the battery saver.
 */
public class BoostLists {
    private static final String[] DEFAULT_IGNORE = {
            "android",
            "system",
            "com.android.systemui",
            "com.android.phone",
            "com.android.settings",
            "com.android.providers.settings",
            "com.android.providers.telephony",
            "com.android.server.telecom",
            "com.android.bluetooth",
            "com.android.nfc",
    };
    private static final String[] EXTRA_IGNORE = {
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.android.dialer",
            "com.android.contacts",
            "com.android.mms",
    };

    private static BoostLists instance;
    private final Set<String> packageNames;

    private BoostLists(Context context) {
        // Later getInstance calls reuse this set, whatever context they pass.
        packageNames = WhitelistDatabase.getWhitelist(context);
    }

    /**
     * Synchronized, so two threads calling at once still build only one instance.
     */
    public static synchronized BoostLists getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity alive.
            instance = new BoostLists(context.getApplicationContext());
        }
        return instance;
    }

    /** The database whitelist, read once. */
    public Collection<String> getPackageNames() {
        // Returns the set itself, not a copy.
        return packageNames;
    }

    /** System packages the device can't do without. */
    public static Collection<String> getDefaultIgnoreList() {
        // Arrays.asList is a fixed-size view of the array: add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(DEFAULT_IGNORE);
    }

    /** Google services, the phone's own dialer and messages, and this app itself. */
    public static Collection<String> getExtraIgnoreList() {
        // A new, modifiable list on each call, with this app's package appended from
        // MyApplication's instance.
        Collection<String> list = new ArrayList<>(Arrays.asList(EXTRA_IGNORE));
        list.add(MyApplication.getInstance().getPackageName());
        return list;
    }
}
