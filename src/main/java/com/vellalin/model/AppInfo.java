package com.vellalin.model;

/**
 * A folder of app data and the description its junk is shown with. With dbFilesOnly, only its
 * database files and empty folders are junk.
 */
public class AppInfo {
    public String path;
    public String description;
    public boolean dbFilesOnly;

    public AppInfo(String path, String description) {
        this.path = path;
        this.description = description;
    }
}
