package com.vellalin.scan;

import android.content.Context;
import android.os.Environment;

import java.util.HashSet;
import java.util.Set;

/**
 * The user's own folders on the primary storage. The scans leave their contents alone, except
 * for apk files lying directly inside them.
 */
public class ScanPathManager {
    private static final String[] USER_FOLDERS = {Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DCIM,
            Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_MOVIES,
            Environment.DIRECTORY_DOCUMENTS};
    private static ScanPathManager instance;

    public static synchronized ScanPathManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScanPathManager();
        }
        return instance;
    }

    public Set<String> getSkipPaths() {
        Set<String> paths = new HashSet<>();
        for (String folder : USER_FOLDERS) {
            paths.add(Environment.getExternalStoragePublicDirectory(folder).getAbsolutePath());
        }
        return paths;
    }
}
