/*
 * Plain holder of per-app settings: a package name, its label, an integer level and an enabled
 * flag, with getters and setters that do no checks.
 */
package com.cyvolia.app.notification_clean.model;

public class NotificationRule {
    private boolean enabled;
    /**
     * Stored and returned as given; no range is enforced here.
     */
    private int level;
    private String label;
    private String packageName;

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isEnabled() {
        return this.enabled;
    }


}
