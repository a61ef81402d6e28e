package com.vellalin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One display category and the nodes found for it, in display order.
 */
public class Category extends ItemNode<CategoryInfo> {
    public List<ItemNode<CacheItem>> items = new ArrayList<>();
    private boolean expanded;

    public void expand() {
        expanded = true;
    }

    public void collapse() {
        expanded = false;
    }

    public List<ItemNode<CacheItem>> getItems() {
        return items;
    }

    public void addGroup(GroupItemNode group) {
        items.add(group);
    }

    public void addChild(ItemNode<CacheItem> child) {
        items.add(child);
    }

    public void insertChild(ItemNode<CacheItem> child, int index) {
        items.add(index, child);
    }
}
