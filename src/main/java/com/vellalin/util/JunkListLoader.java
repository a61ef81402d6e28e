package com.vellalin.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The custom-scan list: game and engine leftovers, the same on every storage root.
 */
public class JunkListLoader {

    public static ArrayList<JunkItemInfo> load(Context context) {
        ArrayList<JunkItemInfo> items = new ArrayList<>();
        for (String root : ApkSizeCalculator.getStorageRoots(context)) {
            items.add(new JunkItemInfo(root + "/unity3d", true, null, false, true));
            items.add(new JunkItemInfo(root + "/LOST.DIR", true, null, true, false));
            items.add(new JunkItemInfo(root + "/tencent/tassistant/log", false, Arrays.asList("log", "txt"), false, false));
        }
        return items;
    }
}
