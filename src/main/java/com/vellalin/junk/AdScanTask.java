/*
 * For each storage root it gathers candidate folders, then tests every library's file names under
 * every candidate. It reports each existing folder that is not whitelisted or under a residual
 * path, with its measured size. Interruption is checked only between roots, and checkFinished runs
 * even after an interrupt, so completion is always posted.
 */
package com.vellalin.junk;

import android.content.Context;

import com.vellalin.R;
import com.vellalin.model.CacheItem;
import com.vellalin.util.ApkPathCache.FileEntry;
import com.vellalin.util.ApkPathCache.PathEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the folders that ad libraries (fileNameCache, keyed by library) leave on each storage
 * root, in the files and cache folders of the apps' data and in the apps' known folders
 * (filePathCache). Task type 2:
 * its items are cache items, the category whose completion waits for this type.
 */
public class AdScanTask extends JunkTask {
    /**
     * Both maps are empty by default, so without the setters the task finds nothing and only posts
     * completion.
     */
    private Map<String, List<PathEntry>> filePathCache = new HashMap<>();
    private Map<String, List<FileEntry>> fileNameCache = new HashMap<>();

    public AdScanTask(Context context) {
        super(context);
        taskType = 2;
    }

    public void setFilePathCache(Map<String, List<PathEntry>> filePathCache) {
        this.filePathCache = filePathCache;
    }

    public void setFileNameCache(Map<String, List<FileEntry>> fileNameCache) {
        this.fileNameCache = fileNameCache;
    }

    @Override
    public void run() {
        String title = context.getString(R.string.junk_ad_cache);
        for (String root : storageRoots) {
            if (isInterrupted()) {
                break;
            }
            List<File> folders = new ArrayList<>();
            folders.add(new File(root));
            // listFiles gives null when the folder is missing or unreadable, so that root just
            // adds no app folders.
            File[] appFolders = new File(root + "/Android/data").listFiles();
            if (appFolders != null) {
                for (File appFolder : appFolders) {
                    folders.add(new File(appFolder, "files"));
                    folders.add(new File(appFolder, "cache"));
                }
            }
            for (List<PathEntry> entries : filePathCache.values()) {
                for (PathEntry entry : entries) {
                    // Joined as plain text to a root without a trailing "/", so entry.path must
                    // start with "/".
                    folders.add(new File(root + entry.path));
                }
            }
            for (File folder : folders) {
                for (Map.Entry<String, List<FileEntry>> library : fileNameCache.entrySet()) {
                    for (FileEntry fileEntry : library.getValue()) {
                        // The work per root is candidates times library names, and each test is a
                        // filesystem check.
                        addAdCache(new File(folder, fileEntry.name), library.getKey(), title);
                    }
                }
            }
        }
        checkFinished();
    }

    private void addAdCache(File folder, String library, String title) {
        String path = folder.getAbsolutePath();
        // Only directories count; paths under the user's folders or under residual folders already
        // reported are skipped.
        if (folder.isDirectory() && !isWhitelisted(path) && !isIgnoredPath(path)) {
            notifyScanning(path);
            addJunkItem(new CacheItem(2, null, calculateSize(folder), title, 2, true, path, library, path, null));
        }
    }
}
