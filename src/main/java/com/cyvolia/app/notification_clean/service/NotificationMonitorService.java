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
    private List<NotificationItem> currentItems;
    private boolean listenerConnected;
    public static final List<NotificationItem> notificationItems = Collections.synchronizedList(new ArrayList<>());
    public static List<StatusBarNotification> pendingNotifications = new ArrayList<>();
    private NotificationReceiver receiver = new NotificationReceiver();
    private boolean needsSync = false;
    private MMKV storage;

    Comparator<NotificationItem> timeComparator = new Comparator<NotificationItem>() {
        public int compare(NotificationItem notificationItem, NotificationItem notificationItem2) {
            return Long.compare(notificationItem2.getPostTime(), notificationItem.getPostTime());
        }
    };

    private NotificationItem buildItem(StatusBarNotification statusBarNotification) {
        StatusBarNotification statusBarNotification2 = statusBarNotification;
        NotificationItem notificationItem = null;
        String str;
        String string = statusBarNotification2.getNotification().extras.getString("android.title");
        String string2 = statusBarNotification2.getNotification().extras.getString("android.text");
        List<String> extractTexts = (string == null || "".equals(string)) ? (string2 == null || "".equals(string2)) ? extractTexts(statusBarNotification2.getNotification()) : null : null;
        str = string2;
        if (extractTexts != null && extractTexts.size() > 0) {
            for (String str2 : extractTexts) {
                if (str2 != null && str2.length() > 0 && !TextUtils.isEmpty(str2)) {
                    if (string == null || "".equals(string)) {
                        string = str2;
                    } else {
                        str = str2;
                        break;
                    }
                }
            }
        }
        if (string != null && (str == null || "".equals(str))) {
            str = Objects.toString(statusBarNotification2.getNotification().tickerText, null);
        }
        if ((string != null && !"".equals(string)) || (str != null && !"".equals(str))) {
            notificationItem = new NotificationItem();
            if (Build.VERSION.SDK_INT >= 20) {
                notificationItem.setKey(statusBarNotification.getKey());
            }
            notificationItem.setNotificationId(statusBarNotification.getId());
            notificationItem.setPackageName(statusBarNotification.getPackageName());
            notificationItem.setPostTime(statusBarNotification.getPostTime());
            notificationItem.setText(str);
            notificationItem.setTitle(string);
            notificationItem.setTag(statusBarNotification.getTag());
            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.setId(statusBarNotification.getId());
            notificationInfo.setPackageName(statusBarNotification.getPackageName());
            notificationInfo.setPostTime(statusBarNotification.getPostTime());
            notificationItem.setSource(notificationInfo);
            PendingIntentCache.putPendingIntent(notificationItem, statusBarNotification.getNotification().contentIntent);
            try {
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
        List<String> arrayList = new ArrayList();
        try {
            Field declaredField = notification.contentView.getClass().getDeclaredField("mActions");
            declaredField.setAccessible(true);
            for (Parcelable parcelable : (ArrayList<Parcelable>) declaredField.get(notification.contentView)) {
                Parcel parcel = Parcel.obtain();
                parcelable.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                if (parcel.readInt() == 2) {
                    parcel.readInt();
                    String readString = parcel.readString();
                    if (readString != null) {
                        if (readString.equals("setText")) {
                            parcel.readInt();
                            arrayList.add(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString().trim());
                        } else if (readString.equals("setTime")) {
                            parcel.readInt();
                            arrayList.add(new SimpleDateFormat("h:mm a").format(new Date(parcel.readLong())));
                        }
                    }
                }
                parcel.recycle();
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    private void syncNotifications(List<NotificationItem> list) {
        try {
            List list2;
            List list3;
            if (list.size() == 0 && notificationItems.size() == 0) {
                notificationItems.addAll(this.currentItems);
                removeEmptyItems(notificationItems);
                needsSync = true;
            } else if (list.size() > 0 && notificationItems.size() == 0) {
                notificationItems.addAll(list);
                removeEmptyItems(notificationItems);
                if(currentItems.size() ==0){
                    needsSync = false;
                }else{
                    list2 = notificationItems;
                    list3 = currentItems;
                    mergeItems(list2, list3);
                }
            } else {
                list2 = notificationItems;
                list3 = currentItems;
                removeEmptyItems(list2);
                mergeItems(list2, list3);
            }
            if (notificationItems.size() > 0) {
                Collections.sort(notificationItems, timeComparator);
                List arrayList = new ArrayList(notificationItems);
                if (needsSync) {
                    MyApplication.getInstance().getDaoSession().getNotificationItemDao().saveInTx(arrayList);
                    sendBroadcast(new Intent("com.cyvolia.app.ACTION_GET_NOTIFICATION_COMPLETE").setPackage(getPackageName()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mergeItems(List<NotificationItem> list, List<NotificationItem> list2) {
        needsSync = false;
        Iterator it = list2.iterator();
        while (it.hasNext()) {
            NotificationItem notificationItem = (NotificationItem) it.next();
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                NotificationItem notificationItem2 = (NotificationItem) it2.next();
                if (notificationItem.getPackageName().equals(notificationItem2.getPackageName()) && notificationItem.getNotificationId() == notificationItem2.getNotificationId() && notificationItem.getPostTime() == notificationItem2.getPostTime()) {
                    it.remove();
                    break;
                }
            }
        }
        if (list2.size() > 0) {
            Iterator it3 = list.iterator();
            while (it3.hasNext()) {
                NotificationItem notificationItem3 = (NotificationItem) it3.next();
                Iterator it4 = list2.iterator();
                while (it4.hasNext()) {
                    NotificationItem notificationItem4 = (NotificationItem) it4.next();
                    if (notificationItem3.getPackageName().equals(notificationItem4.getPackageName()) && notificationItem3.getNotificationId() == notificationItem4.getNotificationId()) {
                        MyApplication.getInstance().getDaoSession().getNotificationItemDao().delete(notificationItem3);
                        it3.remove();
                        break;
                    }
                }
            }
            list.addAll(list2);
            needsSync = true;
        }
    }

    private void removeEmptyItems(List<NotificationItem> list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (((NotificationItem) it.next()).getPackageName() == null) {
                it.remove();
            }
        }
    }

    private void refreshNotifications(final StatusBarNotification[] statusBarNotificationArr) {
        TaskExecutor.execute(new Runnable() {
            public void run() {
                synchronized (notificationItems) {
                    List asList = Arrays.asList(storage.decodeString("notification_white_key", "").split(","));
                    NotificationItemDao dao = MyApplication.getInstance().getDaoSession().getNotificationItemDao();
                    currentItems = new ArrayList<>();
                    if (statusBarNotificationArr != null) {
                        for (StatusBarNotification statusBarNotification : statusBarNotificationArr) {
                            try {
                                if (!"android".equalsIgnoreCase(statusBarNotification.getPackageName()) && statusBarNotification.isClearable() && statusBarNotification.getPackageName() != null && !asList.contains(statusBarNotification.getPackageName())) {
                                    NotificationItem buildItem = buildItem(statusBarNotification);
                                    if (buildItem != null) {
                                        currentItems.add(buildItem);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    for (NotificationItem notificationItem : currentItems) {
                        if (Build.VERSION.SDK_INT < 21) {
                            cancelNotificationItem(notificationItem.getPackageName(), notificationItem.getTag(), notificationItem.getNotificationId(), null);
                        } else {
                            cancelNotificationItem(null, null, 0, notificationItem.getKey());
                        }
                    }
                    List<NotificationItem> loadAll = dao.loadAll();
                    syncNotifications(loadAll);
                    return;
                }

            }
        });
    }

    public void syncActiveNotifications() {
        try {
            boolean quietEnabled = this.storage.decodeBool("quiet_notifications_switch", true);
            StatusBarNotification[] activeNotifications = getActiveNotifications();
            if (this.cleaner.isListenerEnabled() && quietEnabled) {
                refreshNotifications(activeNotifications);
            }
            filterNotifications(activeNotifications);
        } catch (Exception e) {

        }

    }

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

    public void cancelNotificationItem(String packageName, String tag, int id, String key) {
        if (listenerConnected) {
            if (Build.VERSION.SDK_INT >= 21) {
                cancelNotification(key);
            } else {
                cancelNotification(packageName, tag, id);
            }
        }
    }

    public void filterNotifications(StatusBarNotification[] statusBarNotificationArr) {
        boolean z;
        String filterApps = this.storage.decodeString("notification_filter_app", "") + "android,com.android.providers.contacts,com.miui.securitycenter,com.miui.home";
        String[] split = filterApps.split(",");
        pendingNotifications = new ArrayList();
        if (statusBarNotificationArr != null) {
            for (StatusBarNotification statusBarNotification : statusBarNotificationArr) {
                try {
                    String string = statusBarNotification.getNotification().extras.getString("android.title");
                    if (!(string == null || "".equals(string))) {
                        if (!"android".equalsIgnoreCase(statusBarNotification.getPackageName())) {
                            int length = split.length;
                            int i = 0;
                            while (true) {
                                z = true;
                                if (i >= length) {
                                    z = false;
                                    break;
                                } else if (split[i].equalsIgnoreCase(statusBarNotification.getPackageName())) {
                                    break;
                                } else {
                                    i++;
                                }
                            }
                            if (!z) {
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

    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvolia.app.ACTION_LIST_NOTIFICATION");
        intentFilter.addAction("com.cyvolia.app.ACTION_DELETE_NOTIFICATION");
        intentFilter.addAction("com.cyvolia.app.ACTION_DELETE_ALL_NOTIFICATION");
        if (Build.VERSION.SDK_INT >= 33) {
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

    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        try {
            if (Build.VERSION.SDK_INT < 26) {
                syncActiveNotifications();
            }
        } catch (Exception unused) {
        }
    }

    public void onNotificationRemoved(StatusBarNotification statusBarNotification, RankingMap rankingMap, int i) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                syncActiveNotifications();
            }
        } catch (Exception unused) {
        }
    }

    class NotificationReceiver extends BroadcastReceiver {
        NotificationReceiver() {
        }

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
