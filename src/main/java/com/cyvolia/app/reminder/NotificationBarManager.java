/*
 * Keeps two notifications for the main service: a foreground tool bar whose four buttons open the
 * app's main screens, and a quiet notification that summarises collected notifications with up to
 * four app icons. The constructor registers an ActionReceiver on the application context for three
 * actions, so update and completion broadcasts call refresh and delete-all calls cancel until
 * unregister runs. refresh chooses between showing and cancelling the quiet notification from a
 * stored switch, the listener permission and the collected items. showQuietNotification rebuilds
 * its RemoteViews from scratch on every call.
 */
package com.cyvolia.app.reminder;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.icons.IconCallback;
import com.cyvolia.app.icons.IconLoader;
import com.cyvolia.app.main.MagicSplashActivity;
import com.cyvolia.app.notification_clean.CleanNotificationActivity;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.notification_clean.model.NotificationItem;
import com.cyvolia.app.notification_clean.service.NotificationMonitorService;
import com.cyvolia.app.service.MainService;
import com.cyvolia.batterysaver.activity.BatterySaverActivity;
import com.cyvolia.easyclean.EasyJunkClean;
import com.cyvolia.phoneboost.PhoneBoostActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NotificationBarManager {

    /**
     * Holds only the application context, which getInstance passes in.
     */
    @SuppressLint("StaticFieldLeak")
    private static NotificationBarManager instance;
    private final Context context;
    private MMKV storage;
    private NotificationCleaner cleaner;
    private NotificationManager notificationManager;
    private ActionReceiver receiver;

    /**
     * Runs once, on the first getInstance call; the receiver registered here stays active until
     * unregister.
     */
    private NotificationBarManager(Context context) {
        this.context = context;
        this.storage = MMKV.defaultMMKV();
        this.cleaner = NotificationCleaner.getInstance(context);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvolia.app.ACTION_GET_NOTIFICATION_COMPLETE");
        filter.addAction("com.cyvolia.app.ACTION_DELETE_UPDATE_NOTIFICATION");
        filter.addAction("com.cyvolia.app.ACTION_DELETE_ALL_NOTIFICATION");
        context.registerReceiver(receiver, filter);
    }

    public static synchronized NotificationBarManager getInstance() {
        if (instance != null) return instance;
        instance = new NotificationBarManager(MyApplication.getInstance().getApplicationContext());
        return instance;
    }

    /**
     * Wires one tool bar button to its activity. The request code is the uptime plus index, so the
     * four PendingIntents created in one startForeground call differ (uptime 5000 gives 5001 to
     * 5004), and FLAG_UPDATE_CURRENT does not merge them.
     */
    private void addButton(RemoteViews remoteViews, int index, int viewId) {
        final int requestID = (int) SystemClock.uptimeMillis();
        Intent intent = new Intent();
        switch (viewId) {
            case R.id.btn1:
                intent = new Intent(context, MagicSplashActivity.class);
                break;
            case R.id.btn2:
                intent = new Intent(context, EasyJunkClean.class);
                break;
            case R.id.btn3:
                intent = new Intent(context, PhoneBoostActivity.class);
                break;
            case R.id.btn4:
                intent = new Intent(context, BatterySaverActivity.class);
                break;
        }
        intent.putExtra("TO", "TO_MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                requestID + index,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Builds and posts the quiet notification under id 1349. Items must not be empty; refresh only
     * calls this with at least one item.
     */
    private void showQuietNotification(ArrayList<NotificationItem> items) {
        Intent flipIntent = new Intent(context, CleanNotificationActivity.class);
        flipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        flipIntent.putExtra("from", 1);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every post,
        // refreshing its extras.
        PendingIntent flipPendingIntent = PendingIntent.getActivity(context, 0, flipIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.quiet_notification_bar);
        int[] ivResId = {R.id.iv_app1, R.id.iv_app2, R.id.iv_app3, R.id.iv_app4};

        remoteViews.setTextViewText(R.id.tv_title, Html.fromHtml(context.getResources().getString(R.string.notification_size, String.valueOf(items.size()))));
        // Every optional view is hidden first, and the branches below show only those the item
        // count needs.
        remoteViews.setViewVisibility(R.id.tv_app1, View.GONE);
        remoteViews.setViewVisibility(R.id.iv_app1, View.GONE);
        remoteViews.setViewVisibility(R.id.iv_app2, View.GONE);
        remoteViews.setViewVisibility(R.id.iv_app3, View.GONE);
        remoteViews.setViewVisibility(R.id.iv_app4, View.GONE);
        remoteViews.setViewVisibility(R.id.iv_app5, View.GONE);

        // One item shows its label and icon; a guide entry uses its own title and bundled icon
        // instead of an app label.
        if (items.size() == 1) {
            remoteViews.setViewVisibility(R.id.iv_app1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_app1, View.VISIBLE);
            NotificationItem item = items.get(0);
            String packageName = item.getPackageName();
            // the guide entry is marked with -1349
            boolean isGuide = item.getNotificationId() == -1349;
            if (isGuide) {
                remoteViews.setTextViewText(R.id.tv_app1, item.getTitle());
                remoteViews.setImageViewResource(R.id.iv_app1, R.drawable.ico_guide_notification);
            } else {
                remoteViews.setTextViewText(R.id.tv_app1, cleaner.getAppLabel(packageName));
                // The callback sets the icon on the same RemoteViews whenever the loader answers;
                // on failure the system default app icon is used.
                IconLoader.loadIconAsync(context, packageName, new IconCallback() {
                    @Override
                    public void onIconLoaded(Bitmap bitmap) {
                        remoteViews.setImageViewBitmap(R.id.iv_app1, bitmap);
                    }

                    @Override
                    public void onIconFailed() {
                        remoteViews.setImageViewResource(R.id.iv_app1, android.R.drawable.sym_def_app_icon);
                    }
                });
            }
        } else {
            remoteViews.setViewVisibility(R.id.tv_app1, View.GONE);
            // More than four items: items 0 to 3 get icons and iv_app5 is also shown, so with 6
            // items two are left without an icon.
            if (items.size() > 4) {
                remoteViews.setViewVisibility(R.id.iv_app5, View.VISIBLE);
                for (int i = 0; i < ivResId.length; i++) {
                    remoteViews.setViewVisibility(ivResId[i], View.VISIBLE);
                    NotificationItem item = items.get(i);
                    String packageName = item.getPackageName();
                    boolean isGuide = item.getNotificationId() == -1349;
                    if (isGuide) {
                        remoteViews.setImageViewResource(ivResId[i], R.drawable.ico_guide_notification);
                    } else {
                        final int finalI = i;
                        IconLoader.loadIconAsync(context, packageName, new IconCallback() {
                            @Override
                            public void onIconLoaded(Bitmap bitmap) {
                                remoteViews.setImageViewBitmap(ivResId[finalI], bitmap);
                            }

                            @Override
                            public void onIconFailed() {
                                remoteViews.setImageViewResource(ivResId[finalI], android.R.drawable.sym_def_app_icon);
                            }
                        });
                    }
                }
            } else {
                // Two to four items get one icon each, so 3 items fill iv_app1 to iv_app3 and
                // iv_app4 stays hidden.
                for (int i = 0; i < items.size(); i++) {
                    remoteViews.setViewVisibility(ivResId[i], View.VISIBLE);
                    NotificationItem item = items.get(i);
                    String packageName = item.getPackageName();
                    boolean isGuide = item.getNotificationId() == -1349;
                    if (isGuide) {
                        remoteViews.setImageViewResource(ivResId[i], R.drawable.ico_guide_notification);
                    } else {
                        final int finalI = i;
                        IconLoader.loadIconAsync(context, packageName, new IconCallback() {
                            @Override
                            public void onIconLoaded(Bitmap bitmap) {
                                remoteViews.setImageViewBitmap(ivResId[finalI], bitmap);
                            }

                            @Override
                            public void onIconFailed() {
                                remoteViews.setImageViewResource(ivResId[finalI], android.R.drawable.sym_def_app_icon);
                            }
                        });
                    }
                }
            }
        }
        remoteViews.setOnClickPendingIntent(R.id.root_layout, flipPendingIntent);
        // Ongoing and not auto-cancelled, so it stays until cancel removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_white_app)
                .setContentTitle(context.getResources().getString(R.string.junk_notifications))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContent(remoteViews)
                .setGroup("Quiet")
                .setContentIntent(flipPendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name plus a fixed suffix, with low importance.
            String id = context.getPackageName() + "1349";
            NotificationChannel channel = new NotificationChannel(id, "QuietNotification", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            if (notificationManager != null) notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }
        // cancel uses the same id 1349, and each post replaces the previous quiet notification.
        if (notificationManager != null) notificationManager.notify(1349, builder.build());
    }

    /**
     * Puts the service in the foreground with the four-button tool bar under id 1, which keeps it
     * apart from the quiet notification's id.
     */
    public void startForeground(MainService mainService) {
        Notification.Builder nb = new Notification.Builder(context);
        nb.setOngoing(true);
        nb.setPriority(Notification.PRIORITY_MAX);
        nb.setWhen(0);
        nb.setContentTitle(context.getResources().getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            nb.setGroup(getClass().getSimpleName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getClass().getName(), getClass().getSimpleName(), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            if (notificationManager != null) notificationManager.createNotificationChannel(channel);
            nb.setChannelId(getClass().getName());
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.tools_bar_layout);
        addButton(remoteViews, 1, R.id.btn1);
        addButton(remoteViews, 2, R.id.btn2);
        addButton(remoteViews, 3, R.id.btn3);
        addButton(remoteViews, 4, R.id.btn4);
        nb.setSmallIcon(R.drawable.ic_white_app);
        nb.setContent(remoteViews);
        Notification notification = nb.build();
        // Assigning flags replaces whatever the builder set and makes the notification ongoing and
        // not clearable.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        mainService.startForeground(1, notification);
    }

    /**
     * Sorts by post time, latest first, by comparing r2 before r1: an item posted at 200 comes
     * before one posted at 100. Long.compare avoids the overflow of subtracting two longs.
     */
    Comparator<NotificationItem> newestFirst = new Comparator<NotificationItem>() {
        @Override
        public int compare(NotificationItem r1, NotificationItem r2) {
            return Long.compare(r2.getPostTime(), r1.getPostTime());
        }
    };

    /**
     * Shows the quiet notification only when the stored switch (on by default) and the
     * notification listener are both enabled and at least one item exists; in every other case it
     * cancels it.
     */
    public void refresh() {
        boolean quietSwitch = storage.decodeBool("quiet_notifications_switch", true);
        boolean listenerEnabled = cleaner.isListenerEnabled();
        if (quietSwitch && listenerEnabled) {
            // Copies the monitor service's in-memory list, so later changes to that list do not
            // affect this pass.
            ArrayList<NotificationItem> list = new ArrayList<>(NotificationMonitorService.notificationItems);
            if (list.size() == 0) {
                // Only when memory holds nothing are all stored items loaded from the database and
                // sorted newest first; the in-memory list keeps its given order.
                list.addAll(MyApplication.getInstance().getDaoSession().getNotificationItemDao().loadAll());
                Collections.sort(list, newestFirst);
            }
            if (list.size() != 0) {
                showQuietNotification(list);
                return;
            }
        }
        cancel();
    }


    /**
     * Passing true also removes the foreground notification.
     */
    public void stopForeground(MainService mainService) {
        mainService.stopForeground(true);
    }

    /**
     * Removes the quiet notification only; the foreground tool bar under id 1 stays.
     */
    public void cancel() {
        if (this.notificationManager != null) notificationManager.cancel(1349);
    }

    /**
     * Receives the three actions registered in the constructor: the update and completion actions
     * rebuild through refresh, and delete-all cancels.
     */
    class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.cyvolia.app.ACTION_DELETE_UPDATE_NOTIFICATION".equals(action) || "com.cyvolia.app.ACTION_GET_NOTIFICATION_COMPLETE".equals(action)) {
                refresh();
            } else if ("com.cyvolia.app.ACTION_DELETE_ALL_NOTIFICATION".equals(action)) {
                cancel();
            }
        }
    }

    /**
     * Undoes the constructor's registration; any exception, such as one for a receiver no longer
     * registered, is swallowed.
     */
    public void unregister() {
        try {
            if (context != null && receiver != null)
                context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }
}
