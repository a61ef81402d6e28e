/*
 * Holds one app's label, package name, usage percent and selection flag. Entries start selected
 * and sort with selected ones first, then by percent from high to low.
 */
package com.cyvolia.batterysaver.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AppInfo implements Serializable, Comparable {
    public CharSequence label;
    public String packageName;
    @Deprecated
    public int percent;
    public boolean selected = true;
    Set<Integer> tags = new HashSet<>();

    public AppInfo() {
    }

    /**
     * With two selected entries at 30 and 10, this is the 30 entry and candidate.percent -
     * this.percent gives 10 - 30 = -20, so the 30 entry sorts first.
     */
    public int compareSelectionAndPercent(AppInfo candidate) {
        if (this.selected == candidate.selected) {
            return candidate.percent - this.percent;
        } else if (this.selected == candidate.selected) {
            return 0;
        }
        return this.selected ? -1 : 1;
    }

    @Override
    public int compareTo(Object o) {
        return compareSelectionAndPercent((AppInfo) o);
    }
}
