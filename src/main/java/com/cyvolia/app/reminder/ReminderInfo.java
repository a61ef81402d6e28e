/*
 * Mutable holder for a reminder's title, body text and type; the type also serves as the
 * notification id and the channel suffix.
 */
package com.cyvolia.app.reminder;

class ReminderInfo {
    private String title;
    private String text;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    void setTitle(String title) {
        this.title = title;
    }

    String getTitle() {
        return title;
    }

    void setText(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
