/*
 * Plain state read and changed by the result list adapter: the category, a size set by the caller,
 * the found items, and the scanned, expanded and row-count fields that decide which rows the list
 * shows.
 */
package com.cyvolia.easyclean.model;

import com.vellalin.model.CacheItem;
import com.vellalin.model.ItemNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the result list with the items found for it.
 */
public class JunkGroup {
    private int category;
    /**
     * Set from outside; nothing here sums it from the items.
     */
    private long size;
    private boolean scanned;
    private boolean expanded;
    /**
     * Kept apart from items; the adapter shows this many item rows, so it must not exceed
     * items.size().
     */
    private int rowCount;
    /**
     * getItems returns this live list itself.
     */
    private final List<ItemNode<CacheItem>> items = new ArrayList<>();

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Adds one item found for this category.
     */
    public void addScanResult(ItemNode<CacheItem> node) {
        items.add(node);
    }

    public List<ItemNode<CacheItem>> getItems() {
        return items;
    }

    /**
     * Set once the category has items to show.
     */
    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
