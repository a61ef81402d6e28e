/*
 * Lists captured notifications, lets the user clear them all, and leads them through granting
 * notification-listener access. The list comes from NotificationMonitorService's in-memory items,
 * falling back to the stored DAO rows when those are empty. Each item is wrapped with its cached
 * PendingIntent, and the list is sorted newest first with the -1349 item pinned to the top. A
 * receiver registered in onCreate rebuilds or empties the list when new results or deletions are
 * broadcast. The permission flow opens AutoUtil and polls from a background thread until access is
 * granted, and onActivityResult restores the normal controls when result code 2 arrives.
 */
package com.cyvolia.app.notification_clean;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.base.BaseActivity;
import com.cyvolia.app.notification_clean.adapter.NotificationAdapter;
import com.cyvolia.app.notification_clean.cache.PendingIntentCache;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.notification_clean.model.NotificationItem;
import com.cyvolia.app.notification_clean.model.PendingNotification;
import com.cyvolia.app.notification_clean.service.NotificationMonitorService;
import com.cyvolia.app.result.ResultActivity;
import com.cyvolia.app.utils.AutoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CleanNotificationActivity extends BaseActivity {

    private TextView noNotificationText;
    private ImageView noNotificationIcon;
    private Button cleanButton;
    private View permissionLayout;
    private View settingButton;
    private NotificationReceiver receiver;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same instance.
     */
    private List<PendingNotification> notifications;
    private NotificationAdapter adapter;
    private Thread listenerThread;
    /**
     * Value of the "from" extra; 1 makes back go to the main screen instead of the default back
     * behaviour.
     */
    private int sourceType;
    private NotificationCleaner cleaner;
    /**
     * Wraps each item with the PendingIntent cached for it, keeping input order; empty input gives
     * an empty list.
     */
    private List<PendingNotification> buildItems(List<NotificationItem> sourceItems) {
        List<PendingNotification> items = new ArrayList<>();
        for (NotificationItem item : sourceItems) {
            PendingIntent contentIntent = PendingIntentCache.getPendingIntent(item);
            PendingNotification pending = new PendingNotification();
            pending.setContentIntent(contentIntent);
            pending.setNotification(item);
            items.add(pending);
        }
        return items;
    }

    /**
     * Orders by post time, newest first, e.g. times 300, 100, 200 sort to 300, 200, 100.
     * Long.compare avoids the overflow that subtracting longs could cause.
     */
    Comparator<PendingNotification> notificationComparator = new Comparator<PendingNotification>() {
        public int compareByTimeDesc(PendingNotification d1, PendingNotification d2) {
            long time1 = d1.getNotification().getPostTime();
            long time2 = d2.getNotification().getPostTime();
            return Long.compare(time2, time1);
        }

        @Override
        public int compare(PendingNotification o1, PendingNotification o2) {
            return compareByTimeDesc(o1, o2);
        }
    };

    /**
     * Prepares ads, then preloads the placement that the clean button later passes to the result
     * page.
     */
    private void preloadResultPageAd() {
        MyApplication.getInstance().prepareAds();
        MyApplication.getInstance().preloadAd("RESULT_PAGE_CARD_CLEAN_NOTIFI");
    }


    /**
     * Marks that the shown list must be rebuilt; reset at the end of every handled list broadcast.
     */
    boolean needsRefresh = false;
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.cyvolia.app.ACTION_GET_NOTIFICATION_COMPLETE".equals(intent
                    .getAction()) || "com.cyvolia.app.ACTION_DELETE_UPDATE_NOTIFICATION".equals(intent
                    .getAction())) {
                needsRefresh = false;
                // Copies the service's items so the shared list is not changed here, then falls
                // back to the database when the copy is empty.
                List<NotificationItem> notificationItems = new ArrayList<>(NotificationMonitorService.notificationItems);
                if (notificationItems.size() == 0) {
                    notificationItems.addAll(MyApplication.getInstance().getDaoSession().getNotificationItemDao().loadAll());
                }
                if (notificationItems.size() == 0) {
                    noNotificationText.setVisibility(View.VISIBLE);
                    noNotificationIcon.setVisibility(View.VISIBLE);
                    cleanButton.setEnabled(false);
                    cleanButton.setVisibility(View.GONE);
                } else {
                    noNotificationText.setVisibility(View.GONE);
                    noNotificationIcon.setVisibility(View.GONE);
                    cleanButton.setEnabled(true);
                    cleanButton.setVisibility(View.VISIBLE);
                }
                if (notifications == null) {
                    notifications = new ArrayList<>();
                    needsRefresh = true;
                }
                // Rebuilds only when the list is new or its size differs from the source, e.g. 5
                // shown and 5 sourced skips the rebuild.
                if (notifications.size() != notificationItems.size()) {
                    needsRefresh = true;
                }
                if (needsRefresh) {
                    notifications.clear();
                    notifications.addAll(buildItems(notificationItems));
                    Collections.sort(notifications, notificationComparator);
                    // Must follow the sort, or the guide item would be moved out of place again.
                    moveGuideItemFirst();
                    adapter.notifyDataSetChanged();
                }
                needsRefresh = false;
            } else if ("com.cyvolia.app.ACTION_DELETE_ALL_NOTIFICATION".equals(intent.getAction())) {
                // Delete-all empties the list in place and shows the empty state without
                // re-reading either source.
                notifications.clear();
                adapter.notifyDataSetChanged();
                noNotificationText.setVisibility(View.VISIBLE);
                noNotificationIcon.setVisibility(View.VISIBLE);
                cleanButton.setEnabled(false);
                cleanButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the first item with notification id -1349 to position 0; the others keep their order. With
     * no match, or a match already at 0, nothing changes.
     */
    private void moveGuideItemFirst() {
        // Starting at 0 makes "no match" behave like a match already at the top. Example: ids a,
        // b, -1349, c give index 2, and the list becomes -1349, a, b, c.
        int guideIndex = 0;
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).getNotification().getNotificationId() == -1349) {
                guideIndex = i;
                break;
            }
        }
        if (guideIndex != 0 && notifications.size() > 0) {
            notifications.add(0, notifications.remove(guideIndex));
        }
    }

    private void initViews() {
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        settingButton = findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        noNotificationText = findViewById(R.id.tv_no_notification);
        noNotificationIcon = findViewById(R.id.iv_no_notification);
        permissionLayout = findViewById(R.id.layout_permission);
        cleanButton = findViewById(R.id.btn_clean);
        cleanButton.setOnClickListener(this);
        // Same source and database fallback as the receiver uses, read once when the screen is
        // built.
        List<NotificationItem> notificationItems = new ArrayList<>(NotificationMonitorService.notificationItems);
        if (notificationItems.size() == 0) {
            notificationItems.addAll(MyApplication.getInstance().getDaoSession().getNotificationItemDao().loadAll());
        }
        if (notificationItems.size() == 0) {
            noNotificationText.setVisibility(View.VISIBLE);
            noNotificationIcon.setVisibility(View.VISIBLE);
            cleanButton.setEnabled(false);
            cleanButton.setVisibility(View.GONE);
        }
        notifications = new ArrayList<>();
        notifications.addAll(buildItems(notificationItems));
        Collections.sort(notifications, notificationComparator);
        moveGuideItemFirst();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same list instance that the receiver later mutates, along with
        // the cleaner.
        adapter = new NotificationAdapter(this, notifications, cleaner);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Without listener access, shows the permission prompt and hides the settings and clean
     * buttons; with access, the layout is left untouched.
     */
    private void updatePermissionView() {
        if (!cleaner.isListenerEnabled()) {
            permissionLayout.setVisibility(View.VISIBLE);
            View view = findViewById(R.id.authority_notification_item);
            View btnGoClean = findViewById(R.id.btn_go_clean);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
            settingButton.setVisibility(View.GONE);
            btnGoClean.setBackground(getResources().getDrawable(R.drawable.background_grey26));
            cleanButton.setVisibility(View.GONE);
        }
    }

    private void startPermissionFlow() {
        Intent startAutoActivity = new Intent(CleanNotificationActivity.this, AutoUtil.class);
        startAutoActivity.putExtra(AutoUtil.EXTRA_OPEN_TYPE, 3);
        // Request code 0; the poll thread below later relaunches AutoUtil with request code 2.
        startActivityForResult(startAutoActivity, 0);
        if (listenerThread == null || !listenerThread.isAlive()) {
            // Static flag shared with AutoUtil; when it is cleared, the poll loop exits on its
            // next pass.
            AutoUtil.waitingForPermission = true;
            // polls until the listener permission is granted, then returns to this screen
            listenerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checks every 50 ms until the activity finishes or the flag is cleared. Once
                    // access is seen, it clears the flag itself, so AutoUtil is relaunched only
                    // once.
                    while (!CleanNotificationActivity.this.isFinishing()) {
                        if (AutoUtil.waitingForPermission) {
                            if (cleaner.isListenerEnabled()) {
                                AutoUtil.waitingForPermission = false;
                                Intent startAutoActivity = new Intent(CleanNotificationActivity.this, AutoUtil.class);
                                startAutoActivity.putExtra(AutoUtil.EXTRA_OPEN_TYPE, 3);
                                // Relaunches AutoUtil without keeping it in history and clears
                                // activities above it, bringing the flow back toward this screen.
                                startAutoActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                startActivityForResult(startAutoActivity, 2);
                            }
                        } else {
                            break;
                        }
                        SystemClock.sleep(50);
                    }
                }
            });
            listenerThread.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 2 with access granted: hides the prompt, shows settings, asks
        // the service for a fresh listing, and shows the clean button if the list is non-empty.
        if (resultCode == 2) {
            if (cleaner.isListenerEnabled()) {
                permissionLayout.setVisibility(View.GONE);
                settingButton.setVisibility(View.VISIBLE);
                sendBroadcast(new Intent("com.cyvolia.app.ACTION_LIST_NOTIFICATION"));
                if (notifications.size() > 0) {
                    cleanButton.setVisibility(View.VISIBLE);
                    preloadResultPageAd();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (sourceType == 1) {
            backToMain();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                startActivity(new Intent(CleanNotificationActivity.this, NotificationSettingActivity.class));
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_clean:
                // After clearing, opens the result page with type 4, the current list size and the
                // ad placement, then closes this screen.
                cleaner.clearAll();
                Intent intent = new Intent();
                intent.setClass(this, ResultActivity.class);
                intent.putExtra("result_type", 4);
                intent.putExtra("result_value", String.valueOf(notifications.size()));
                intent.putExtra("from_adpostion", "RESULT_PAGE_CARD_CLEAN_NOTIFI");
                startActivity(intent);
                finish();
                break;
            case R.id.authority_notification_item:
                startPermissionFlow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the "from" and "refresh" extras default to 0 when absent.
        sourceType = getIntent().getIntExtra("from", 0);
        int refresh = getIntent().getIntExtra("refresh", 0);
        setContentView(R.layout.activity_clean_notification);
        cleaner = NotificationCleaner.getInstance(CleanNotificationActivity.this);
        // Must run before the receiver is registered, since the receiver's handlers use the
        // adapter and views set up there.
        initViews();
        receiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvolia.app.ACTION_GET_NOTIFICATION_COMPLETE");
        filter.addAction("com.cyvolia.app.ACTION_DELETE_UPDATE_NOTIFICATION");
        filter.addAction("com.cyvolia.app.ACTION_DELETE_ALL_NOTIFICATION");
        // Registered for the three list actions and unregistered in onDestroy.
        registerReceiver(receiver, filter);
        updatePermissionView();
        if (refresh == 1) {
            // A refresh extra of 1 requests a new listing; the reply comes back through the
            // receiver.
            sendBroadcast(new Intent("com.cyvolia.app.ACTION_LIST_NOTIFICATION"));
        }
        // Checked after updatePermissionView, which may hide the button, so the ad is preloaded
        // only when cleaning is possible.
        if (cleanButton.getVisibility() == View.VISIBLE) {
            preloadResultPageAd();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
