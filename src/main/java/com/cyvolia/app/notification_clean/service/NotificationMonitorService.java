/*
 * Listens to the status bar and moves clearable notifications into the app's own store. Each
 * posted or removed notification, and each list broadcast, reads the active notifications. When
 * the listener is enabled and the quiet switch is on, a background task builds items for eligible
 * notifications and cancels them from the status bar. It then merges them with stored rows into
 * the shared static notificationItems list, sorts it newest first, and saves it and broadcasts
 * when something changed. The same pass rebuilds pendingNotifications, while a receiver applies
 * delete and clear requests to the in-memory list.
 */
package com.cyvolia.app.notification_clean.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.cyvolia.common.TaskExecutor;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.greendao.NotificationItemDao;
import com.cyvolia.app.notification_clean.cache.PendingIntentCache;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.notification_clean.model.NotificationInfo;
import com.cyvolia.app.notification_clean.model.NotificationItem;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@SuppressLint({"NewApi", "OverrideAbstract"})
public class NotificationMonitorService extends NotificationListenerService {
    private NotificationCleaner cleaner;
    // Rebuilt by every refresh and read by syncNotifications; mergeItems removes the entries it
    // already knows from this list.
    private List<NotificationItem> currentItems;
    // Set in onListenerConnected and cleared on disconnect; cancels are skipped while it is false.
    private boolean listenerConnected;
    // Static and public; iteration and multi-step changes in this class lock on the list itself.
    public static final List<NotificationItem> notificationItems = Collections.synchronizedList(new ArrayList<>());
    // Replaced with a new list on every filterNotifications call rather than cleared, so a reader
    // holding the old reference keeps the old contents.
    public static List<StatusBarNotification> pendingNotifications = new ArrayList<>();
    private NotificationReceiver receiver = new NotificationReceiver();
    // Decides whether syncNotifications saves the list and broadcasts; the first-load branch and
    // mergeItems set it.
    private boolean needsSync = false;
    private MMKV storage;

    // The arguments are reversed so larger post times sort first: items posted at 2000 and 1000 ms
    // end up in that order.
    Comparator<NotificationItem> timeComparator = new Comparator<NotificationItem>() {
        public int compare(NotificationItem notificationItem, NotificationItem notificationItem2) {
            return Long.compare(notificationItem2.getPostTime(), notificationItem.getPostTime());
        }
    };

    // Derives title and text from the notification extras and returns null when both stay empty,
    // so such notifications are never collected. Only when both extras are empty does it read the
    // content view's texts: the first non-empty one becomes the title and the next becomes the
    // text. For example, ["", "Alice", "Hi"] gives title Alice and text Hi.
    private NotificationItem buildItem(StatusBarNotification statusBarNotification) {
        NotificationItem notificationItem = null;
        String text;
        String title = statusBarNotification.getNotification().extras.getString(Notification.EXTRA_TITLE);
        String extraText = statusBarNotification.getNotification().extras.getString(Notification.EXTRA_TEXT);
        List<String> viewTexts = (title == null || "".equals(title)) ? (extraText == null || "".equals(extraText)) ? extractTexts(statusBarNotification.getNotification()) : null : null;
        text = extraText;
        if (viewTexts != null && viewTexts.size() > 0) {
            for (String viewText : viewTexts) {
                if (viewText != null && viewText.length() > 0 && !TextUtils.isEmpty(viewText)) {
                    if (title == null || "".equals(title)) {
                        title = viewText;
                    } else {
                        text = viewText;
                        break;
                    }
                }
            }
        }
        // Also runs when the title is an empty string, so a notification with neither title nor
        // text extras can still be kept through its ticker text.
        if (title != null && (text == null || "".equals(text))) {
            text = Objects.toString(statusBarNotification.getNotification().tickerText, null);
        }
        if ((title != null && !"".equals(title)) || (text != null && !"".equals(text))) {
            notificationItem = new NotificationItem();
            // getKey exists from API 20; below that the key stays null and cancelling falls back
            // to package, tag and id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                notificationItem.setKey(statusBarNotification.getKey());
            }
            notificationItem.setNotificationId(statusBarNotification.getId());
            notificationItem.setPackageName(statusBarNotification.getPackageName());
            notificationItem.setPostTime(statusBarNotification.getPostTime());
            notificationItem.setText(text);
            notificationItem.setTitle(title);
            notificationItem.setTag(statusBarNotification.getTag());
            // The source repeats id, package and post time; the converter stores it in the
            // database as JSON.
            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.setId(statusBarNotification.getId());
            notificationInfo.setPackageName(statusBarNotification.getPackageName());
            notificationInfo.setPostTime(statusBarNotification.getPostTime());
            notificationItem.setSource(notificationInfo);
            // The content intent is not among the parcelled or stored fields, so it is handed to
            // PendingIntentCache together with the item.
            PendingIntentCache.putPendingIntent(notificationItem, statusBarNotification.getNotification().contentIntent);
            try {
                // 24-hour time such as "14:05"; if formatting throws, time stays null and the item
                // is still returned.
                notificationItem.setTime(DateFormat.format("HH:mm", new Date(statusBarNotification.getPostTime())).toString());
            } catch (Exception unused) {
            }
        }
        return notificationItem;
    }

    // Reads the texts and times set on the custom content view by inspecting its actions through reflection.
    public static List<String> extractTexts(Notification notification) {
        if (notification.contentView == null) {
            return null;
        }
        List<String> texts = new ArrayList();
        try {
            // Reads the private action list of the RemoteViews. Any failure here or below, such as
            // a missing field, is caught and yields null, the same result as having no content
            // view.
            Field actionsField = notification.contentView.getClass().getDeclaredField("mActions");
            actionsField.setAccessible(true);
            for (Parcelable action : (ArrayList<Parcelable>) actionsField.get(notification.contentView)) {
                Parcel parcel = Parcel.obtain();
                // Each action is written to a fresh parcel and read back from position 0, so
                // values come out in the order the action wrote them.
                action.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                // Only actions whose first int is 2 are read; after one more int comes the method
                // name.
                if (parcel.readInt() == 2) {
                    parcel.readInt();
                    String methodName = parcel.readString();
                    if (methodName != null) {
                        if (methodName.equals("setText")) {
                            parcel.readInt();
                            // One int is skipped before the CharSequence, which is trimmed before
                            // it is added.
                            texts.add(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString().trim());
                        } else if (methodName.equals("setTime")) {
                            parcel.readInt();
                            // The long is read as epoch milliseconds and shown as 12-hour time;
                            // for example, 13:05 becomes "1:05 PM" in an English locale.
                            texts.add(new SimpleDateFormat("h:mm a").format(new Date(parcel.readLong())));
                        }
                    }
                }
                parcel.recycle();
            }
            return texts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    // Runs inside the list lock taken by refreshNotifications, in one of three cases. With nothing
    // stored and nothing in memory, it adopts the current items and marks them for saving. With
    // stored rows but an empty list, such as after a service restart, it loads the rows and merges
    // only if new items exist. Otherwise it merges the current items into the list and ignores the
    // stored rows.
    private void syncNotifications(List<NotificationItem> storedItems) {
        try {
            if (storedItems.size() == 0 && notificationItems.size() == 0) {
                notificationItems.addAll(this.currentItems);
                removeEmptyItems(notificationItems);
                needsSync = true;
            } else if (storedItems.size() > 0 && notificationItems.size() == 0) {
                notificationItems.addAll(storedItems);
                removeEmptyItems(notificationItems);
                if(currentItems.size() ==0){
                    needsSync = false;
                }else{
                    mergeItems(notificationItems, currentItems);
                }
            } else {
                removeEmptyItems(notificationItems);
                mergeItems(notificationItems, currentItems);
            }
            // An empty result is neither sorted nor saved, even when needsSync is true, as in the
            // first case with no current items.
            if (notificationItems.size() > 0) {
                Collections.sort(notificationItems, timeComparator);
                List<NotificationItem> snapshot = new ArrayList<>(notificationItems);
                if (needsSync) {
                    // saveInTx inserts or updates the copied list in one transaction, and then the
                    // completion broadcast is sent within this package.
                    MyApplication.getInstance().getDaoSession().getNotificationItemDao().saveInTx(snapshot);
                    sendBroadcast(new Intent("com.cyvolia.app.ACTION_GET_NOTIFICATION_COMPLETE").setPackage(getPackageName()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Works in two passes. First, new items that match an existing entry on package, id and post
    // time are dropped as already known. If any remain, existing entries with the same package and
    // id are deleted from the database and the list, and the remaining new items are appended. For
    // example, stored (a, 5, 100) with new (a, 5, 100) and (a, 5, 200) leaves only (a, 5, 200).
    // needsSync ends true only when something was appended.
    private void mergeItems(List<NotificationItem> items, List<NotificationItem> newItems) {
        needsSync = false;
        Iterator<NotificationItem> it = newItems.iterator();
        while (it.hasNext()) {
            NotificationItem notificationItem = it.next();
            Iterator<NotificationItem> it2 = items.iterator();
            while (it2.hasNext()) {
                NotificationItem notificationItem2 = it2.next();
                if (notificationItem.getPackageName().equals(notificationItem2.getPackageName()) && notificationItem.getNotificationId() == notificationItem2.getNotificationId() && notificationItem.getPostTime() == notificationItem2.getPostTime()) {
                    // This removes from the caller's list, so currentItems itself shrinks.
                    it.remove();
                    break;
                }
            }
        }
        if (newItems.size() > 0) {
            Iterator<NotificationItem> it3 = items.iterator();
            while (it3.hasNext()) {
                NotificationItem notificationItem3 = it3.next();
                Iterator<NotificationItem> it4 = newItems.iterator();
                while (it4.hasNext()) {
                    NotificationItem notificationItem4 = it4.next();
                    if (notificationItem3.getPackageName().equals(notificationItem4.getPackageName()) && notificationItem3.getNotificationId() == notificationItem4.getNotificationId()) {
                        MyApplication.getInstance().getDaoSession().getNotificationItemDao().delete(notificationItem3);
                        it3.remove();
                        break;
                    }
                }
            }
            items.addAll(newItems);
            needsSync = true;
        }
    }

    // Runs before mergeItems, which calls equals on each stored entry's package name.
    private void removeEmptyItems(List<NotificationItem> list) {
        Iterator<NotificationItem> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getPackageName() == null) {
                it.remove();
            }
        }
    }

    private void refreshNotifications(final StatusBarNotification[] statusBarNotificationArr) {
        TaskExecutor.execute(new Runnable() {
            public void run() {
                synchronized (notificationItems) {
                    // The whitelist is a comma-separated list of package names, read fresh on
                    // every run.
                    List<String> whitelist = Arrays.asList(storage.decodeString("notification_white_key", "").split(","));
                    NotificationItemDao dao = MyApplication.getInstance().getDaoSession().getNotificationItemDao();
                    currentItems = new ArrayList<>();
                    if (statusBarNotificationArr != null) {
                        for (StatusBarNotification statusBarNotification : statusBarNotificationArr) {
                            try {
                                // Skips the system package, non-clearable notifications and
                                // whitelisted apps. An exception from one notification is logged
                                // and the rest are still processed.
                                if (!"android".equalsIgnoreCase(statusBarNotification.getPackageName()) && statusBarNotification.isClearable() && statusBarNotification.getPackageName() != null && !whitelist.contains(statusBarNotification.getPackageName())) {
                                    NotificationItem item = buildItem(statusBarNotification);
                                    if (item != null) {
                                        currentItems.add(item);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Every collected item is cancelled from the status bar before the merge: by
                    // package, tag and id below API 21, and by key otherwise.
                    for (NotificationItem notificationItem : currentItems) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            cancelNotificationItem(notificationItem.getPackageName(), notificationItem.getTag(), notificationItem.getNotificationId(), null);
                        } else {
                            cancelNotificationItem(null, null, 0, notificationItem.getKey());
                        }
                    }
                    syncNotifications(dao.loadAll());
                    return;
                }

            }
        });
    }

    public void syncActiveNotifications() {
        try {
            // The quiet switch counts as on when it was never stored.
            boolean quietEnabled = this.storage.decodeBool("quiet_notifications_switch", true);
            StatusBarNotification[] activeNotifications = getActiveNotifications();
            if (this.cleaner.isListenerEnabled() && quietEnabled) {
                refreshNotifications(activeNotifications);
            }
            // Runs on every call regardless of the switch, and does not wait for the background
            // refresh.
            filterNotifications(activeNotifications);
        } catch (Exception e) {

        }

    }

    // Compares itemId with equals, so every entry sharing the id is removed; the id comes from the
    // parcelled item in the delete broadcast.
    public void removeItem(NotificationItem item) {
        // The list's own lock, which the background refresh holds while it changes the list.
        synchronized (notificationItems) {
            Iterator<NotificationItem> iterator = notificationItems.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getItemId().equals(item.getItemId())) {
                    iterator.remove();
                }
            }
        }
    }

    // Ignored until onListenerConnected has run. From API 21 only the key is used; below that,
    // only package, tag and id.
    public void cancelNotificationItem(String packageName, String tag, int id, String key) {
        if (listenerConnected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(key);
            } else {
                cancelNotification(packageName, tag, id);
            }
        }
    }

    public void filterNotifications(StatusBarNotification[] statusBarNotificationArr) {
        boolean filtered;
        // Stored package names are joined directly onto the built-in names, so a stored value of
        // "x.y," puts x.y ahead of them in the list.
        String filterApps = this.storage.decodeString("notification_filter_app", "") + "android,com.android.providers.contacts,com.miui.securitycenter,com.miui.home";
        String[] filterList = filterApps.split(",");
        pendingNotifications = new ArrayList();
        if (statusBarNotificationArr != null) {
            for (StatusBarNotification statusBarNotification : statusBarNotificationArr) {
                try {
                    String title = statusBarNotification.getNotification().extras.getString(Notification.EXTRA_TITLE);
                    if (!(title == null || "".equals(title))) {
                        if (!"android".equalsIgnoreCase(statusBarNotification.getPackageName())) {
                            int length = filterList.length;
                            int i = 0;
                            // filtered ends true when a filter entry matches the package, ignoring
                            // case, and false once the list is used up.
                            while (true) {
                                filtered = true;
                                if (i >= length) {
                                    filtered = false;
                                    break;
                                } else if (filterList[i].equalsIgnoreCase(statusBarNotification.getPackageName())) {
                                    break;
                                } else {
                                    i++;
                                }
                            }
                            if (!filtered) {
                                pendingNotifications.add(statusBarNotification);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    // Registers the receiver before setting up the cleaner and storage. From API 33 it is not
    // exported, so only this app and the system can deliver to it.
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvolia.app.ACTION_LIST_NOTIFICATION");
        intentFilter.addAction("com.cyvolia.app.ACTION_DELETE_NOTIFICATION");
        intentFilter.addAction("com.cyvolia.app.ACTION_DELETE_ALL_NOTIFICATION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.receiver, intentFilter);
        }
        this.cleaner = NotificationCleaner.getInstance(this);
        this.storage = MMKV.defaultMMKV();
        this.listenerConnected = false;
    }

    public void onDestroy() {
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    public void onListenerConnected() {
        listenerConnected = true;
    }

    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        listenerConnected = false;
    }

    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        syncActiveNotifications();
    }

    // The version checks make each removal trigger a sync through only one of the two overloads.
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                syncActiveNotifications();
            }
        } catch (Exception unused) {
        }
    }

    public void onNotificationRemoved(StatusBarNotification statusBarNotification, RankingMap rankingMap, int i) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                syncActiveNotifications();
            }
        } catch (Exception unused) {
        }
    }

    class NotificationReceiver extends BroadcastReceiver {
        NotificationReceiver() {
        }

        /**
         * Delete requests remove the matching in-memory entry and announce an update; list
         * requests re-sync; delete-all empties the in-memory list. NotificationCleaner deletes the
         * rows before it sends either delete broadcast.
         */
        public void onReceive(Context context, Intent intent) {
            if ("com.cyvolia.app.ACTION_DELETE_NOTIFICATION".equals(intent.getAction())) {
                NotificationItem notificationItem = intent.getParcelableExtra("delete_notification");
                removeItem(notificationItem);
                sendBroadcast(new Intent("com.cyvolia.app.ACTION_DELETE_UPDATE_NOTIFICATION").setPackage(context.getPackageName()));
            } else if ("com.cyvolia.app.ACTION_LIST_NOTIFICATION".equals(intent.getAction())) {
                syncActiveNotifications();
            } else if ("com.cyvolia.app.ACTION_DELETE_ALL_NOTIFICATION".equals(intent.getAction())) {
                notificationItems.clear();
            }
        }
    }


}
