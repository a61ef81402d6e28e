package com.vellalin.junk;

import android.content.Context;

import com.vellalin.R;
import com.vellalin.model.CacheItem;
import com.vellalin.util.ApkPathCache.PathEntry;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the folders of apps that are not installed: on each storage root, the Android/data and
 * Android/obb folders named after no installed package, and the known folders of apps in
 * filePathCache (keyed by package) that are gone.
 */
public class ResidualScanTask extends JunkTask {
    private Map<String, List<PathEntry>> filePathCache = new HashMap<>();

    public ResidualScanTask(Context context) {
        super(context);
        taskType = 4;
    }

    public void setFilePathCache(Map<String, List<PathEntry>> filePathCache) {
        this.filePathCache = filePathCache;
    }

    @Override
    public void run() {
        String title = context.getString(R.string.junk_uninstalled_app);
        for (String root : storageRoots) {
            if (isInterrupted()) {
                break;
            }
            addUninstalledFolders(new File(root + "/Android/data"), title);
            addUninstalledFolders(new File(root + "/Android/obb"), title);
            for (Map.Entry<String, List<PathEntry>> entry : filePathCache.entrySet()) {
                if (!installedPackages.containsKey(entry.getKey())) {
                    for (PathEntry pathEntry : entry.getValue()) {
                        addResidual(new File(root + pathEntry.path), entry.getKey(), pathEntry.description);
                    }
                }
            }
        }
        checkFinished();
    }

    private void addUninstalledFolders(File parent, String title) {
        File[] children = parent.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!installedPackages.containsKey(child.getName())) {
                    addResidual(child, child.getName(), title);
                }
            }
        }
    }

    private void addResidual(File folder, String packageName, String title) {
        String path = folder.getAbsolutePath();
        if (folder.isDirectory() && !isWhitelisted(path) && !isIgnoredPath(path)) {
            notifyScanning(path);
            addJunkItem(new CacheItem(5, packageName, calculateSize(folder), title, 2, true, path, packageName, path, null));
        }
    }
}
