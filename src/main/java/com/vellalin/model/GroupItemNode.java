package com.vellalin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A merged item whose parts are listed as infos.
 */
public class GroupItemNode extends ItemNode<CacheItem> {
    private final List<CacheItem.CacheItemInfo> infos = new ArrayList<>();

    public void addInfo(CacheItem.CacheItemInfo info) {
        infos.add(info);
    }

    public List<CacheItem.CacheItemInfo> getInfos() {
        return infos;
    }
}
