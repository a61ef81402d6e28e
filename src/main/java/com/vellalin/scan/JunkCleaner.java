package com.vellalin.scan;

import android.content.Context;

import com.vellalin.model.CacheItem;
import com.vellalin.model.GroupItemNode;
import com.vellalin.model.ItemGroup;
import com.vellalin.model.ItemNode;
import com.vellalin.thread.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Deletes the files of one scanned item from storage.
 */
public class JunkCleaner {
    private static JunkCleaner instance;

    public static synchronized JunkCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new JunkCleaner();
        }
        return instance;
    }

    /**
     * An item with paths loses exactly those files and folders, deepest first, a folder only once
     * it is empty. Any other item loses its folders whole: the checked parts of a merged item, the
     * paths of an item group, else its own path. With async the work runs in the background. The
     * listener hears of each path and, last, gets onCleaned(id).
     */
    public void clean(final ItemNode<CacheItem> node, final int id, boolean async, final CleanListener listener) {
        Runnable job = new Runnable() {
            @Override
            public void run() {
                CacheItem item = node.getData();
                if (item.paths != null && !item.paths.isEmpty()) {
                    List<String> paths = new ArrayList<>(item.paths);
                    Collections.sort(paths, new Comparator<String>() {
                        @Override
                        public int compare(String first, String second) {
                            return second.length() - first.length();
                        }
                    });
                    for (String path : paths) {
                        notifyTitle(listener, id, path);
                        new File(path).delete();
                    }
                } else {
                    List<String> folders = new ArrayList<>();
                    if (node instanceof GroupItemNode) {
                        for (CacheItem.CacheItemInfo info : ((GroupItemNode) node).getInfos()) {
                            if (info.checked) {
                                folders.add(info.path);
                            }
                        }
                    } else if (node instanceof ItemGroup) {
                        folders.addAll(((ItemGroup) node).getPaths());
                    } else {
                        folders.add(item.path);
                    }
                    for (String path : folders) {
                        notifyTitle(listener, id, path);
                        delete(new File(path));
                    }
                }
                BackgroundExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCleaned(id);
                    }
                });
            }
        };
        if (async) {
            BackgroundExecutor.runInBackground(job);
        } else {
            job.run();
        }
    }

    private void notifyTitle(final CleanListener listener, final int id, final String path) {
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onTitleChanged(id, path);
            }
        });
    }

    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
