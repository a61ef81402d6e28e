package com.vellalin.model;

public class RawItem {
    public String cachePath;
    public long size;
    public String cacheDesc;
}
