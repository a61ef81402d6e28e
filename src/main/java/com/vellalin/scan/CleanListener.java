package com.vellalin.scan;

/**
 * Progress of JunkCleaner.clean, called on the main thread.
 */
public interface CleanListener {
    /**
     * Called once, after the last path of the item is deleted.
     */
    void onCleaned(int id);

    /**
     * Called with each path before it is deleted.
     */
    void onTitleChanged(int category, String title);
}
