package com.vellalin.model;

public class ScanFileItem {
    private final String path;

    public ScanFileItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
