/*
 * Runs as a long-lived started service. onCreate puts the app notification in the foreground and
 * starts the battery reminder, charge and screen helpers. It then registers itself with
 * JunkScanner as its ScanEnvironment and starts a background pass over installed packages. That
 * pass fills the package set, the label map and the static installedPackages list, then sets
 * scanFinished and broadcasts "action_finish_scan"; readers should wait for that signal. Each
 * start command forwards reminder intents and may re-enable the notification listener component
 * after a delay taken from RemoteConfig.
 */
package com.cyvolia.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.vellalin.scan.JunkScanner;
import com.vellalin.scan.ScanEnvironment;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.reminder.BatterySaveReminder;
import com.cyvolia.app.reminder.NotificationBarManager;
import com.cyvolia.app.reminder.ReminderConstants;
import com.cyvolia.app.settings.ChargeMonitor;
import com.cyvolia.app.settings.RemoteConfig;
import com.cyvolia.app.settings.ScreenReceiver;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.notification_clean.model.NotificationItem;
import com.cyvolia.app.notification_clean.service.NotificationMonitorService;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the foreground notification, starts the reminder, charge and screen helpers, and acts as
 * the ScanEnvironment for JunkScanner.
 */
public class MainService extends Service implements ScanEnvironment {
    /**
     * Cleared in onCreate and set to true by the scan thread once it stops, whether the loop
     * completed or threw.
     */
    public static boolean scanFinished;

    /**
     * Replaced with a new empty list at the start of every scan and filled from the worker thread,
     * so before scanFinished it may be partial.
     */
    public static List<PackageInfo> installedPackages;
    private NotificationBarManager notificationBar;
    private NotificationCleaner notificationCleaner;

    private Set<String> installedPackageNames;
    /**
     * Maps package name to the label from NotificationCleaner; getAppLabels returns this live map
     * to JunkScanner.
     */
    private Map<String, String> packageLabels;

    public ChargeMonitor chargeMonitor;
    /**
     * On a locale change the foreground notification is stopped, started, cancelled and refreshed,
     * so text built from resources is rebuilt in the new language.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                NotificationBarManager.getInstance().stopForeground(MainService.this);
                NotificationBarManager.getInstance().startForeground(MainService.this);
                NotificationBarManager.getInstance().cancel();
                NotificationBarManager.getInstance().refresh();
            }
        }
    };

    private void showJoinGuideNotification() {
        MMKV prefs = MMKV.defaultMMKV();
        // The flag defaults to true and is cleared before the save, so the guide entry is stored
        // at most once per install.
        if (prefs.decodeBool("need_join_guide_notification", true)) {
            prefs.encode("need_join_guide_notification", false);
            NotificationItem item = new NotificationItem();
            // The fixed id and this app's package name mark the guide entry among the
            // NotificationItems saved through the DAO.
            item.setNotificationId(-1349);
            item.setPackageName(getPackageName());
            item.setTitle(getResources().getString(R.string.notification_hint_title));
            item.setText(getResources().getString(R.string.notification_hint_desc));
            item.setPostTime(System.currentTimeMillis());
            MyApplication.getInstance().getDaoSession().getNotificationItemDao().save(item);
        }
    }

    private boolean hasNotificationListener() {
        // True only when this package is among those granted notification listener access.
        if (NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
            return true;
        }
        return false;
    }





    @Override
    public Bitmap loadIcon(String packageName) {
        // Returns null for every package; JunkScanner receives no icons from this environment.
        return null;
    }

    @Override
    public Map<String, String> getAppLabels() {
        return packageLabels;
    }

    /**
     * new Handler() uses the calling thread's looper, so the caller needs one; onStartCommand
     * calls it from the main thread.
     */
    public void restartNotificationMonitor(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Disable and re-enable the listener component.
                PackageManager pm = getPackageManager();
                // Disabling and then re-enabling the listener component with DONT_KILL_APP makes
                // the system unbind and bind it again without stopping the process.
                pm.setComponentEnabledSetting(new ComponentName(MainService.this, NotificationMonitorService.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(new ComponentName(MainService.this, NotificationMonitorService.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }, delay);
    }

    @Override
    public void postToMainDelayed(long delay, final Runnable task) {
        // The delay is timed on the main looper, but the task itself then runs on a new thread,
        // not on the main thread.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(task).start();
            }
        }, delay);
    }

    @Override
    public void postToMain(Runnable runnable) {
        // Starts a new thread for each runnable, so tasks posted here are neither serialized nor
        // run on the main looper.
        new Thread(runnable).start();
    }

    @Override
    public List<String> getStoragePaths() {
        // An empty list: this environment supplies no storage paths.
        return new ArrayList<>();
    }

    @Override
    public void postToBackground(Runnable runnable) {
        new Thread(runnable).start();
    }



    public void scanInstalledPackages() {
        // The collections are created before the thread starts, so getAppLabels returns an empty
        // map rather than null during the scan.
        installedPackageNames = new HashSet<>();
        packageLabels = new HashMap<>();
        installedPackages = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageManager manager = getPackageManager();
                    // Flag 0 requests only basic package fields.
                    List<PackageInfo> packages = manager.getInstalledPackages(0);

                    for (int i = 0; i < packages.size(); i++) {
                        PackageInfo packageInfo = packages.get(i);
                        installedPackageNames.add(packageInfo.packageName);
                        installedPackages.add(packageInfo);
                        // Uses notificationCleaner, which onCreate assigns before starting the
                        // scan. Any exception ends the loop with partial collections. scanFinished
                        // and the broadcast still follow.
                        packageLabels.put(packageInfo.packageName, notificationCleaner.getAppLabel(packageInfo.packageName));
                    }
                } catch (Exception ignored) {
                }

                scanFinished = true;

                Intent intent = new Intent();
                intent.setAction("action_finish_scan");
                // Sent after scanFinished is set, so a receiver of "action_finish_scan" sees the
                // flag already true.
                sendBroadcast(intent);
            }
        }).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationBar = NotificationBarManager.getInstance();
        notificationBar.startForeground(this);
        notificationBar.refresh();


        // Must be assigned before scanInstalledPackages, whose loop calls getAppLabel on it.
        notificationCleaner = NotificationCleaner.getInstance(this);

        BatterySaveReminder.getInstance().start(this);

        // Enabling the scanner and passing this service as its environment routes the scanner's
        // thread posting and label lookups through the methods above.
        JunkScanner.getInstance(this).setEnabled(true);
        JunkScanner.getInstance(this).setEnvironment(this);

        chargeMonitor = ChargeMonitor.getInstance(this);
        ScreenReceiver.getInstance(this);

        // Reset before the scan so that readers wait for this run's broadcast.
        scanFinished = false;
        scanInstalledPackages();
        showJoinGuideNotification();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeReceiver, filter);
    }



    @Override
    public void onDestroy() {
        // Unregistered first because onCreate registered it last and it refers to this service.
        unregisterReceiver(localeReceiver);
        if (notificationBar != null) {
            notificationBar.unregister();
        }
        super.onDestroy();
        // The three helpers share one try, so an exception in one skips the releases after it.
        try {
            BatterySaveReminder.getInstance().stop(this);
            ScreenReceiver.getInstance(this).release();
            ChargeMonitor.getInstance(this).release();
        } catch (Exception ignored) {
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        android.support.g.e.a.UsageRecord.markServiceStart();
        // The intent is null when the system restarts the service, so the check guards the action
        // lookup.
        if (intent != null && ReminderConstants.actionRemind.equalsIgnoreCase(intent.getAction())) {
            BatterySaveReminder.getInstance().handleIntent(intent);
        }
        // A value of -1 or below turns the listener restart off; any other value is the delay in
        // milliseconds. The restart also needs listener access and the
        // "quiet_notifications_switch" setting, which defaults to on.
        long restartDelay = RemoteConfig.getInstance().getStartNs();
        if (restartDelay > -1) {
            if (hasNotificationListener()) {
                if (MMKV.defaultMMKV().decodeBool("quiet_notifications_switch", true)) {
                    restartNotificationMonitor(restartDelay);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
