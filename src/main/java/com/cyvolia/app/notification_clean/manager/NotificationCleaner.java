/*
 * Shared helper around the greenDAO dao for stored NotificationItem rows. Removing one item or all
 * items first changes the database. It then sends an in-package broadcast, which the receiver in
 * NotificationMonitorService uses to update its in-memory list. It also resolves app labels and
 * checks whether a notification listener from this package is enabled.
 */
package com.cyvolia.app.notification_clean.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyvolia.app.MyApplication;
import com.cyvolia.app.greendao.NotificationItemDao;
import com.cyvolia.app.notification_clean.model.NotificationItem;

public class NotificationCleaner {
    private static NotificationCleaner instance;
    private Context context;
    private NotificationItemDao dao;

    private NotificationCleaner(Context context) {
        this.context = context;
        this.dao = MyApplication.getInstance().getDaoSession().getNotificationItemDao();
    }

    /**
     * Double-checked lazy creation: only the context passed on the first call is kept, and later
     * arguments are ignored.
     */
    public static NotificationCleaner getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationCleaner.class) {
                if (instance == null) {
                    instance = new NotificationCleaner(context);
                }
            }
        }
        return instance;
    }

    /**
     * An unknown or uninstalled package falls back to the package name itself.
     */
    public String getAppLabel(String packageName) {
        PackageManager packageManager = this.context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public void removeItem(NotificationItem notificationItem) {
        // The row is deleted before the broadcast. The parcelled item lets the service remove
        // in-memory entries with the same itemId.
        this.dao.delete(notificationItem);
        Intent intent = new Intent();
        intent.setAction("com.cyvolia.app.ACTION_DELETE_NOTIFICATION");
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("delete_notification", notificationItem);
        this.context.sendBroadcast(intent);
    }

    public boolean isListenerEnabled() {
        String packageName = this.context.getPackageName();
        String listeners = Settings.Secure.getString(this.context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(listeners)) {
            // The setting holds flattened component names joined by colons, so
            // "p.a/p.a.S:p.b/p.b.L" splits into two entries. Only the package part is compared,
            // unparseable entries are skipped, and a missing or empty setting gives false.
            for (String listener : listeners.split(":")) {
                ComponentName component = ComponentName.unflattenFromString(listener);
                if (component != null && TextUtils.equals(packageName, component.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearAll() {
        // Clears every stored row, then the broadcast makes the service empty its in-memory list.
        this.dao.deleteAll();
        this.context.sendBroadcast(new Intent("com.cyvolia.app.ACTION_DELETE_ALL_NOTIFICATION").setPackage(this.context.getPackageName()));
    }
}
