package com.vellalin.model;

public class CategoryInfo {
    public int titleRes;
    public long size;
}
