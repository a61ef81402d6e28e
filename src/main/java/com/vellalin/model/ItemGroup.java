package com.vellalin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An item that stands for the folders in getPaths.
 */
public class ItemGroup extends ItemNode<CacheItem> {
    private final List<String> paths = new ArrayList<>();

    public List<String> getPaths() {
        return paths;
    }
}
