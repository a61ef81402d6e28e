package com.vellalin.model;

public class SimpleItemNode extends ItemNode<CacheItem> {
}
