package com.vellalin.util;

import android.content.Context;

import com.vellalin.R;
import com.vellalin.model.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The known folders the scans look at, each below a storage root: app caches, folders left by
 * apps, ad caches and apk download folders. Loaded once.
 */
public class ApkPathCache {
    private static final ApkPathCache instance = new ApkPathCache();

    private final Object lock = new Object();
    private final Map<String, AppInfo> appInfoMap = new HashMap<>();
    private final Map<String, List<PathEntry>> filePathCache = new HashMap<>();
    private final Map<String, List<FileEntry>> fileNameCache = new HashMap<>();
    private final List<String> apkDirs = new ArrayList<>();

    /**
     * A folder an app writes outside its own data folder.
     */
    public static class PathEntry {
        public String path;
        public String description;

        PathEntry(String path, String description) {
            this.path = path;
            this.description = description;
        }
    }

    /**
     * The name of a folder an ad library writes.
     */
    public static class FileEntry {
        public String name;

        FileEntry(String name) {
            this.name = name;
        }
    }

    public static ApkPathCache getInstance() {
        return instance;
    }

    public void load(Context context) {
        synchronized (lock) {
            if (!apkDirs.isEmpty()) {
                return;
            }
            addAppCache("/MIUI/debug_log", context.getString(R.string.junk_mi_log_cache));
            addAppCache("/tencent/MicroMsg/xlog", context.getString(R.string.junk_logFiles));
            addAppCache("/Android/data/com.google.android.youtube/cache", context.getString(R.string.junk_video_cache_name));
            addAppCache("/.tmp", context.getString(R.string.junk_tempFiles));

            String leftovers = context.getString(R.string.junk_uninstalled_app);
            filePathCache.put("com.kugou.android", Arrays.asList(new PathEntry("/kgmusic", leftovers)));
            filePathCache.put("com.netease.cloudmusic", Arrays.asList(new PathEntry("/netease/cloudmusic", leftovers)));

            fileNameCache.put("Vungle", Arrays.asList(new FileEntry(".vungle")));
            fileNameCache.put("Mobvista", Arrays.asList(new FileEntry(".mobvista"), new FileEntry("mobvista700")));
            fileNameCache.put("AdColony", Arrays.asList(new FileEntry(".adc")));

            apkDirs.addAll(Arrays.asList("/UCDownloads", "/QQBrowser", "/baidu/searchbox/downloads"));
        }
    }

    private void addAppCache(String path, String description) {
        appInfoMap.put(path, new AppInfo(path, description));
    }

    public Object getLock() {
        return lock;
    }

    public Map<String, AppInfo> getAppInfoMap() {
        return appInfoMap;
    }

    public Map<String, List<PathEntry>> getFilePathCache() {
        return filePathCache;
    }

    public Map<String, List<FileEntry>> getFileNameCache() {
        return fileNameCache;
    }

    public Collection<String> getApkDirs() {
        return apkDirs;
    }
}
