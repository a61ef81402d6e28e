package com.vellalin.model;

import java.util.List;
import java.util.Set;

/**
 * One junk find. category tells its kind: 1 obsolete apk, 2 cache, 4 memory boost, 5 residual
 * files, 10 ad cache. path is what the screen shows and the cleaner deletes; paths, when set,
 * lists exactly the files and folders to delete instead.
 */
public class CacheItem {
    public int category;
    public int itemType;
    public int appType;
    public int subType;
    public int level;
    public int versionCode;
    public boolean checked;
    public boolean pinned;
    public String packageName;
    public String title;
    public String name;
    public String description;
    public String path;
    public String versionName;
    public long size;
    public Set<String> paths;
    public List<RawItem> subItems;

    public CacheItem(int category, String packageName, long size, String title, int itemType, boolean checked,
                     String description, String name, String path, List<RawItem> subItems) {
        this.category = category;
        this.packageName = packageName;
        this.size = size;
        this.title = title;
        this.itemType = itemType;
        this.checked = checked;
        this.description = description;
        this.name = name;
        this.path = path;
        this.subItems = subItems;
    }

    /**
     * An apk file: category 1, titled with the app's name.
     */
    public CacheItem(String packageName, String appName, long size, boolean checked, String path,
                     String description, List<RawItem> subItems) {
        this(1, packageName, size, appName, 2, checked, description, appName, path, subItems);
    }

    public static class CacheItemInfo {
        public boolean checked;
        public String path;
        public long size;
        public String description;
    }
}
