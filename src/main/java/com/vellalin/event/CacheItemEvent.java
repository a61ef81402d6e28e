/*
 * Pairs a found CacheItem with its scan's session number; JunkTask.addJunkItem builds one for
 * every item it reports.
 */
package com.vellalin.event;

import com.vellalin.model.CacheItem;

/**
 * One junk item found by a task during the scan numbered scanSession.
 */
public class CacheItemEvent {
    public int scanSession;
    private CacheItem item;

    public CacheItemEvent(int scanSession, CacheItem item) {
        this.scanSession = scanSession;
        this.item = item;
    }

    public CacheItem getItem() {
        return item;
    }
}
