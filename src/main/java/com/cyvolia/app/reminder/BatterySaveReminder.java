/*
 * Posts a battery-saver reminder once a day at 15:30 through an exact wake-up alarm. start
 * registers a ReminderReceiver and schedules the first alarm. Each time handleIntent gets a
 * type-100 reminder, it counts the selected apps, posts a notification if the interval allows, and
 * schedules the next day's alarm, so the chain keeps itself going. Posting is throttled by a
 * remote-config interval in hours, measured from a timestamp kept in MMKV. The AlarmManager is
 * cached in the singleton once fetched, and stop removes the receiver that start registered.
 */
package com.cyvolia.app.reminder;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.service.MainService;
import com.cyvolia.app.settings.RemoteConfig;
import com.cyvolia.app.utils.AppListBuilder;
import com.cyvolia.app.utils.DateUtils;
import com.cyvolia.batterysaver.activity.BatterySaverActivity;
import com.cyvolia.batterysaver.model.AppInfo;
import com.tencent.mmkv.MMKV;

public class BatterySaveReminder {

    /**
     * The singleton keeps the application context rather than an activity's, which is why the
     * static field is accepted.
     */
    @SuppressLint("StaticFieldLeak")
    private static BatterySaveReminder instance;
    private final Context context;
    private AlarmManager alarmManager;
    private ReminderReceiver receiver;

    private BatterySaveReminder(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized BatterySaveReminder getInstance() {
        if (instance != null) return instance;
        instance = new BatterySaveReminder(MyApplication.getInstance().getApplicationContext());
        return instance;
    }

    // power 0 delivers the alarm to MainService, any other value sends it as a broadcast
    private void scheduleAlarm(int power, int type, long triggerAt) {
        // Moves a time already past to the same moment the next day, and does so only once:
        // today's 15:30 checked at 16:00 becomes tomorrow's 15:30. Callers must therefore pass a
        // time within the last day.
        if (System.currentTimeMillis() > triggerAt) {
            triggerAt += 1000 * 60 * 60 * 24;
        }
        Intent intent = new Intent();
        intent.setAction(ReminderConstants.actionRemind);
        intent.putExtra(ReminderConstants.typeExtra, type);
        PendingIntent pendingIntent;
        if (power == 0) {
            intent.setClass(context, MainService.class);
            // The request code is the type, and with FLAG_UPDATE_CURRENT each type maps to one
            // PendingIntent, so scheduling again replaces that type's pending alarm rather than
            // adding another.
            pendingIntent = PendingIntent.getService(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // With no alarm service the reminder is skipped silently and the daily chain stops.
            if (alarmManager == null) return;
        }
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
    }

    private void showNotification(ReminderInfo reminderInfo) {
        Intent intent = null;
        // Only type 100 has a target screen; any other type returns below without posting.
        if (reminderInfo.getType() == 100) {
            intent = new Intent(context, BatterySaverActivity.class);
            intent.putExtra("TO", "TO_MAIN");
        }
        if (intent == null) return;
        // A time-based request code with FLAG_CANCEL_CURRENT gives each post a fresh PendingIntent
        // carrying the current extras.
        PendingIntent pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(reminderInfo.getTitle())
                .setContentText(reminderInfo.getText())
                .setAutoCancel(true)
                .setTicker("New message")
                .setColor(context.getResources().getColor(R.color.green))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_white_app);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(reminderInfo.getTitle());
        style.bigText(reminderInfo.getText());
        builder.setStyle(style);
        builder.setVibrate(new long[]{0, 100, 200, 300});
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentIntent(pi);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the class name plus the type, so each reminder type gets its own
            // channel, named by the reminder's title.
            NotificationChannel channel = new NotificationChannel(getClass().getName() + reminderInfo.getType(), reminderInfo.getTitle(), NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(false);
            if (notificationManager != null) notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }
        // The type is the notification id, so a new reminder of the same type replaces the one
        // still shown.
        if (notificationManager != null) notificationManager.notify(reminderInfo.getType(), builder.build());
    }

    /**
     * Handles a fired reminder. An intent without the type extra reads -1 and is ignored, so no
     * alarm is rescheduled for it.
     */
    public void handleIntent(Intent intent) {
        int type = intent.getIntExtra(ReminderConstants.typeExtra, -1);
        if (type == 100) {
            int batteryApps = 0;
            // Counts apps outside the whitelist that are marked selected. With zero, no
            // notification is posted, but the alarm is still rescheduled.
            for (AppInfo appInfo : AppListBuilder.getNonWhitelistedApps(MyApplication.getInstance().getApplicationContext())) {
                if (appInfo.selected) batteryApps++;
            }
            int batteryInterval = RemoteConfig.getInstance().getBatterySaveNotificationInterval();
            // An interval of -1 turns the throttle off. Otherwise the interval is in hours: 24
            // gives 24 × 3,600,000 = 86,400,000 ms, and the post happens only if more than that
            // has passed since the stored time. The stored time is 0 when none exists, so the
            // first check passes.
            if (batteryApps > 0 && (batteryInterval == -1 || System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("last_battery_save_notification_time", 0) > (batteryInterval * 1000 * 60 * 60))) {
                ReminderInfo reminderInfo = new ReminderInfo();
                reminderInfo.setTitle(context.getResources().getString(R.string.power_save));
                reminderInfo.setText(context.getResources().getString(R.string.main_battery_detial, String.valueOf(batteryApps)));
                reminderInfo.setType(type);
                showNotification(reminderInfo);
                // Stored only after posting, so skipped checks do not restart the interval. The
                // time stored is this alarm's 15:30, not the later moment of the post, so the next
                // day's alarm finds a whole day passed.
                MMKV.defaultMMKV().encode("last_battery_save_notification_time", DateUtils.getTodayTimeMillis("15:30"));
            }
            // Runs after the alarm fired at or after 15:30, so this time is already past and
            // scheduleAlarm moves it to tomorrow's 15:30.
            scheduleAlarm(0, type, DateUtils.getTodayTimeMillis("15:30"));
        }
    }

    /**
     * Registers the receiver on the service for the broadcast form of the reminder, then schedules
     * today's 15:30 alarm, or tomorrow's if that time has passed.
     */
    public void start(MainService mainService) {
        receiver = new ReminderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReminderConstants.actionRemind);
        mainService.registerReceiver(receiver, filter);
        scheduleAlarm(0, 100, DateUtils.getTodayTimeMillis("15:30"));
    }

    /**
     * Removes the receiver registered by start; the alarm stays scheduled.
     */
    public void stop(MainService mainService) {
        if (receiver != null) mainService.unregisterReceiver(receiver);
    }
}
