package com.vellalin.util;

import java.util.Collection;

/**
 * A path to clean: a file, or a folder whose files go when includeAllFiles is set or their
 * extension is in extensions. topLevelOnly keeps to the folder's direct files; includeFolder
 * takes the folder itself too.
 */
public class JunkItemInfo {
    public String path;
    public boolean includeAllFiles;
    public Collection<String> extensions;
    public boolean topLevelOnly;
    public boolean includeFolder;

    public JunkItemInfo(String path, boolean includeAllFiles, Collection<String> extensions, boolean topLevelOnly,
                        boolean includeFolder) {
        this.path = path;
        this.includeAllFiles = includeAllFiles;
        this.extensions = extensions;
        this.topLevelOnly = topLevelOnly;
        this.includeFolder = includeFolder;
    }
}
