package com.cyvolia.app.notification_clean;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.cyvolia.app.MyApplication;
import com.cyvolia.app.greendao.DaoMasterProvider;
import com.cyvolia.app.greendao.NotificationItemDao;
import com.cyvolia.app.notification_clean.cache.PendingIntentCache;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.notification_clean.service.NotificationMonitorService;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared set-up for the notification tests: the app's singletons live across Robolectric tests. */
public class NotifTestSupport {

    /** Also what a restart of the app does: memory is gone, the database file stays. */
    public static void resetSingletons() throws Exception {
        Object helper = staticField(DaoMasterProvider.class, "daoMaster", null);
        if (helper != null) {
            ((DaoMasterProvider.LiteOpenHelper) helper).getWritableDatabase().close();
        }
        staticField(NotificationCleaner.class, "instance", null);
        for (String name : new String[]{"com.cyvolia.app.reminder.NotificationBarManager",
                "com.cyvolia.app.reminder.BatterySaveReminder"}) {
            try {
                staticField(Class.forName(name), "instance", null);
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (MyApplication.getInstance() != null) {
            Field session = MyApplication.class.getDeclaredField("daoSession");
            session.setAccessible(true);
            session.set(MyApplication.getInstance(), null);
        }
        NotificationMonitorService.notificationItems.clear();
        PendingIntentCache.pendingIntents.clear();
    }

    /** Sets a static field to value and returns what it held. */
    static Object staticField(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static NotificationItemDao dao() {
        return MyApplication.getInstance().getDaoSession().getNotificationItemDao();
    }

    public static void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).installPackage(info);
        shadowOf(context().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.RED));
    }

    public static void grantAccess(boolean granted) {
        Context c = context();
        Settings.Secure.putString(c.getContentResolver(), "enabled_notification_listeners",
                granted ? c.getPackageName() + "/" + NotificationMonitorService.class.getName() : "");
    }

    public static void setWhitelist(String packages) {
        MMKV.defaultMMKV().encode("notification_white_key", packages);
    }

    public static NotificationMonitorService connectedService() {
        NotificationMonitorService service = Robolectric.buildService(NotificationMonitorService.class).create().get();
        service.onListenerConnected();
        return service;
    }

    public static Notification notification(String title, String text, long when, Intent target) {
        Notification.Builder b = new Notification.Builder(context(), "test")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setWhen(when);
        if (text != null) b.setContentText(text);
        if (target != null) {
            b.setContentIntent(PendingIntent.getActivity(context(), (int) when, target, PendingIntent.FLAG_IMMUTABLE));
        }
        return b.build();
    }

    /** Another app posts a notification and the listener is told (no waiting). */
    public static void post(NotificationMonitorService service, String pkg, int id, Notification n) {
        String key = shadowOf(service).addActiveNotification(pkg, id, n);
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) service.onNotificationPosted(sbn);
        }
    }

    /**
     * Other apps post notifications: the system shows them all, then tells the listener about the
     * last one. Waits until the service's background pass has stored what it caught.
     */
    public static void postAll(NotificationMonitorService service, Object... pkgIdNotification) {
        int before = completeBroadcasts();
        StatusBarNotification last = null;
        for (int i = 0; i < pkgIdNotification.length; i += 3) {
            String key = shadowOf(service).addActiveNotification((String) pkgIdNotification[i],
                    (Integer) pkgIdNotification[i + 1], (Notification) pkgIdNotification[i + 2]);
            for (StatusBarNotification sbn : service.getActiveNotifications()) {
                if (sbn.getKey().equals(key)) last = sbn;
            }
        }
        service.onNotificationPosted(last);
        waitFor(() -> completeBroadcasts() > before);
        // the pass sends its broadcast while holding the list: once free, delivery is queued
        synchronized (NotificationMonitorService.notificationItems) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static int completeBroadcasts() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.cyvolia.app.ACTION_GET_NOTIFICATION_COMPLETE".equals(i.getAction())) n++;
        }
        return n;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
