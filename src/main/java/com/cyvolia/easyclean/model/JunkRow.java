/*
 * Plain state for one row of the progress list; category, size and completed matter for category
 * rows, and path matters for item rows.
 */
package com.cyvolia.easyclean.model;

/**
 * A row of the progress list: type 0 stands for a whole category while it is scanned, type 1 for
 * one item picked for cleaning.
 */
public class JunkRow {
    /**
     * 0 means a category row; JunkItemAdapter treats every other value as an item row.
     */
    private int type;
    private int category;
    private long size;
    /**
     * Switches a category row from the spinner to the done mark.
     */
    private boolean completed;
    /**
     * Shown as the whole text of an item row.
     */
    private String path;
    private int subType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
