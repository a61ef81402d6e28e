package com.cyvolia.app.notification_clean.cache;

import android.app.PendingIntent;

import com.cyvolia.app.notification_clean.model.NotificationItem;

import java.util.HashMap;

public class PendingIntentCache {
    public static HashMap<String,PendingIntent> pendingIntents=new HashMap<>();

    /**
     * The key joins package, notification id and post time with "_", for example "pkg_3_1000". Entries
     * sharing all three overwrite each other. An unknown key returns null.
     */
    public static PendingIntent getPendingIntent(NotificationItem item){
        return pendingIntents.get(item.getPackageName()+"_"+item.getNotificationId()+"_"+item.getPostTime());
    }

    public static void putPendingIntent(NotificationItem item,PendingIntent pendingIntent){
        pendingIntents.put(item.getPackageName()+"_"+item.getNotificationId()+"_"+item.getPostTime(),pendingIntent);
    }
}
