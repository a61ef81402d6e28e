/*
 * Pairs a captured NotificationItem with a PendingIntent; both are plain references that may be
 * null and are set and read without checks.
 */
package com.cyvolia.app.notification_clean.model;

import android.app.PendingIntent;

public class PendingNotification {
    private NotificationItem notification;
    private PendingIntent contentIntent;

    public NotificationItem getNotification() {
        return this.notification;
    }

    public void setContentIntent(PendingIntent pendingIntent) {
        this.contentIntent = pendingIntent;
    }

    public void setNotification(NotificationItem notificationItem) {
        this.notification = notificationItem;
    }

    public PendingIntent getContentIntent() {
        return this.contentIntent;
    }


}
