/*
 * Each task is a Thread given a session, roots and a shared residual set before start; its run
 * searches and reports through the bus helpers here. The constructor reads the installed-package
 * map and the skip paths from their singletons. The filters, folder sizing and item builders are
 * shared by all subclasses.
 */
package com.vellalin.junk;

import android.content.Context;

import com.vellalin.bus.EventBus;
import com.vellalin.event.CacheItemEvent;
import com.vellalin.event.CategoryCompleteEvent;
import com.vellalin.event.ScanProgressEvent;
import com.vellalin.model.AppInfo;
import com.vellalin.model.CacheItem;
import com.vellalin.scan.ScanPathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the scan tasks. Each runs on its own thread, posts a CacheItemEvent per find and a
 * ScanProgressEvent per path it looks at, both carrying its scan session, and ends with one
 * CategoryCompleteEvent of its type.
 */
public abstract class JunkTask extends Thread {
    protected Context context;
    /**
     * The task type sent with the CategoryCompleteEvent.
     */
    protected int taskType;
    /**
     * Copied into every item and completion event.
     */
    protected int scanSession;
    /**
     * Storage roots without a trailing "/".
     */
    protected List<String> storageRoots = new ArrayList<>();
    /**
     * Residual folders reported so far, shared by the tasks of one scan; nothing inside them is
     * reported again.
     */
    protected Set<String> residualPaths = new HashSet<>();
    /**
     * Installed packages, keyed by package name.
     */
    protected Map<String, String> installedPackages;
    /**
     * The user's own folders; their contents are never junk.
     */
    private Set<String> whitelist;

    public JunkTask(Context context) {
        this.context = context;
        installedPackages = com.vellalin.scan.JunkScanner.getInstance(context).getPackageMap();
        whitelist = ScanPathManager.getInstance(context).getSkipPaths();
    }

    public int getType() {
        return taskType;
    }

    public void setScanSession(int scanSession) {
        this.scanSession = scanSession;
    }

    public void setStorageRoots(List<String> storageRoots) {
        this.storageRoots = storageRoots;
    }

    public void setResidualPaths(Set<String> residualPaths) {
        this.residualPaths = residualPaths;
    }

    /**
     * A newer scan has started: this task is asked to stop.
     */
    public void reset() {
        // Only sets the interrupt flag; a subclass stops only where it checks isInterrupted.
        interrupt();
    }

    protected void checkFinished() {
        // Subclasses call this once their search ends; it carries taskType, so that field must be
        // set in their constructor.
        EventBus.getDefault().post(new CategoryCompleteEvent(taskType, scanSession));
    }

    protected void addJunkItem(CacheItem item) {
        // Category 5 items are recorded as residual folders before posting, so from then on
        // isIgnoredPath, in any task sharing the set, skips their contents.
        if (item.category == 5) {
            synchronized (residualPaths) {
                residualPaths.add(item.path);
            }
        }
        EventBus.getDefault().post(new CacheItemEvent(scanSession, item));
    }

    protected void notifyScanning(String path) {
        EventBus.getDefault().post(new ScanProgressEvent(path));
    }

    protected boolean isWhitelisted(String path) {
        return isInside(path, whitelist);
    }

    protected boolean isIgnoredPath(String path) {
        // The lock matters because other task threads may add to this HashSet at the same moment.
        synchronized (residualPaths) {
            return isInside(path, residualPaths);
        }
    }

    private boolean isInside(String path, Set<String> folders) {
        if (folders != null) {
            for (String folder : folders) {
                // The added "/" keeps "/a/b" from matching "/a/bc" while still matching "/a/b/c".
                if (path.equals(folder) || path.startsWith(folder + "/")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected long calculateSize(File file) {
        File[] children = file.listFiles();
        // listFiles is null for plain files and for unreadable or missing folders: a file gives
        // its length, anything else gives 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            // Example: a folder with a 3 KB file and a subfolder holding 2 KB gives 5 KB.
            size += calculateSize(child);
        }
        return size;
    }

    /**
     * A folder named like a package, such as "com.example.game".
     */
    protected boolean isCandidateName(String name) {
        // One leading letter, then word characters, then at least one dot-and-word group:
        // "com.example.game" and "a.b" match, while "cache" and "1app.x" don't.
        return name.matches("[a-zA-Z]\\w*(\\.\\w+)+");
    }

    /**
     * A folder named after an installed package, whose data is still in use.
     */
    protected boolean isExcludedName(String name) {
        return installedPackages.containsKey(name);
    }

    /**
     * Reports a cache folder of the app packageName; size 0 means its size is measured here.
     * systemCache marks it as system cache.
     */
    protected void addAppCache(File folder, String appName, String packageName, String description,
                               boolean systemCache, boolean checked, long size) {
        // A caller that already knows the size passes it and skips the walk; a true size of 0 is
        // measured again.
        CacheItem item = new CacheItem(2, packageName, size == 0 ? calculateSize(folder) : size, description, 2,
                checked, description, appName, folder.getAbsolutePath(), null);
        item.appType = systemCache ? 1 : 0;
        addJunkItem(item);
    }

    /**
     * Reports the collected files and folders of folder as one cache item, sized by its files.
     */
    protected void addFolderJunk(Set<String> paths, File folder, AppInfo appInfo) {
        if (paths.isEmpty()) {
            return;
        }
        long size = 0;
        for (String path : paths) {
            File file = new File(path);
            // Only paths that are files now add their length; folders in the set add nothing, and
            // missing files are skipped.
            if (file.isFile()) {
                size += file.length();
            }
        }
        CacheItem item = new CacheItem(2, null, size, appInfo.description, 2, true, appInfo.description,
                appInfo.description, folder.getAbsolutePath(), null);
        item.paths = paths;
        addJunkItem(item);
    }
}
