package com.cyvolia.app.notification_clean.model;

public class NotificationRule {
    private boolean enabled;
    private int level;
    private String label;
    private String packageName;

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isEnabled() {
        return this.enabled;
    }


}
