/*
 * Gives the notification tests shared helpers: a JUnit rule that resets the app's static
 * singletons around each test, starting and stopping MainService, listener access and whitelist
 * settings, and ways to make a connected NotificationMonitorService and post notifications to it.
 * Robolectric keeps one process across tests, so without the reset, static instances, the open
 * database and the static notification lists would leak from one test into the next. Most tests go
 * through postAll, which posts and then blocks until the service's background pass has broadcast
 * completion and the main looper has delivered it.
 */
package com.cyvolia.app.notification_clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import com.cyvolia.app.reminder.BatterySaveReminder;
import com.cyvolia.app.reminder.NotificationBarManager;
import com.cyvolia.app.service.MainService;
import com.cyvolia.app.utils.TestApps;
import com.tencent.mmkv.MMKV;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up for the notification tests: the app's singletons live across Robolectric tests. */
public class NotifTestSupport {

    /** Each test starts with the app's singletons fresh and leaves none of them behind. */
    public static TestRule fresh() {
        // Both before and after reset; after stops the services first, so they are gone before the
        // singletons they use are dropped.
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                resetSingletons();
            }

            @Override
            protected void after() {
                stopServices();
                try {
                    resetSingletons();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    /** Also what a restart of the app does: memory is gone, the database file stays. */
    public static void resetSingletons() throws Exception {
        // Clearing openHelper returns the old helper, and its database is closed so the handle is
        // not left open once the reference is dropped.
        Object helper = staticField(DaoMasterProvider.class, "openHelper", null);
        if (helper != null) {
            ((DaoMasterProvider.LiteOpenHelper) helper).getWritableDatabase().close();
        }
        // Nulling each instance field makes the next use build a new object from current state.
        staticField(NotificationCleaner.class, "instance", null);
        staticField(NotificationBarManager.class, "instance", null);
        staticField(BatterySaveReminder.class, "instance", null);
        // The application may be absent; otherwise its cached DAO session is dropped along with
        // the helper.
        if (MyApplication.getInstance() != null) {
            Field session = MyApplication.class.getDeclaredField("daoSession");
            session.setAccessible(true);
            session.set(MyApplication.getInstance(), null);
        }
        // These in-memory lists are static, so they are cleared in place.
        NotificationMonitorService.notificationItems.clear();
        PendingIntentCache.pendingIntents.clear();
    }

    /** Sets a static field to value and returns what it held. */
    private static Object staticField(Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that class, private ones included;
        // setAccessible lets a private static be read and written, and the null target means a
        // static field.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }

    /**
     * Holds the controllers from every startMainService call so stopServices can destroy them;
     * being static, it spans tests until it is cleared.
     */
    private static final List<ServiceController<MainService>> started = new ArrayList<>();

    /** Starts MainService as the app does (with the given start intent, or none). */
    public static MainService startMainService(Intent intent) {
        // create() alone runs onCreate; a start command is sent only when an intent is given, with
        // flags 0 and start id 1.
        ServiceController<MainService> c = Robolectric.buildService(MainService.class, intent).create();
        if (intent != null) c.startCommand(0, 1);
        started.add(c);
        return c.get();
    }

    /** Stops what startMainService started, so its receivers don't outlive the test. */
    public static void stopServices() {
        // destroy runs onDestroy on each service, and the list is then cleared so no service is
        // destroyed twice.
        for (ServiceController<MainService> c : started) c.destroy();
        started.clear();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static NotificationItemDao dao() {
        return MyApplication.getInstance().getDaoSession().getNotificationItemDao();
    }

    public static void installApp(String pkg, String label) {
        TestApps.install(pkg, label, 0);
        // A red ColorDrawable gives the package an icon, so code that loads app icons finds one.
        shadowOf(context().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.RED));
    }

    public static void grantAccess(boolean granted) {
        Context c = context();
        // The setting holds the flattened component, the package then the class after a slash;
        // writing nothing leaves no listener enabled.
        Settings.Secure.putString(c.getContentResolver(), "enabled_notification_listeners",
                granted ? c.getPackageName() + "/" + NotificationMonitorService.class.getName() : "");
    }

    public static void setWhitelist(String packages) {
        // The whitelist is stored in MMKV as one string under this key; tests pass "" for none.
        MMKV.defaultMMKV().encode("notification_white_key", packages);
    }

    public static NotificationMonitorService connectedService() {
        // create() gives the service its context, and onListenerConnected is called by hand since
        // nothing binds the listener here.
        NotificationMonitorService service = Robolectric.buildService(NotificationMonitorService.class).create().get();
        service.onListenerConnected();
        return service;
    }

    public static Notification notification(String title, String text, long when, Intent target) {
        // The small icon and channel are set so the notification is complete, and when sets the
        // order seen in the list.
        Notification.Builder b = new Notification.Builder(context(), "test")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setWhen(when);
        if (text != null) b.setContentText(text);
        if (target != null) {
            // The request code is when cast to int, its low 32 bits, so notifications with
            // different when values get separate PendingIntents.
            b.setContentIntent(PendingIntent.getActivity(context(), (int) when, target, PendingIntent.FLAG_IMMUTABLE));
        }
        return b.build();
    }

    /** Another app posts a notification and the listener is told (no waiting). */
    public static void post(NotificationMonitorService service, String pkg, int id, Notification n) {
        // addActiveNotification returns the new entry's key, and the StatusBarNotification is then
        // taken from the active list so the listener gets the object the service can look up
        // later.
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
        // Counts the completions so far; the recorded broadcasts accumulate over the test, so the
        // wait below needs a rise above this count.
        int before = completeBroadcasts();
        StatusBarNotification last = null;
        // Arguments come in triples of package, Integer id and Notification; a wrong type throws
        // ClassCastException and a short final triple throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pkgIdNotification.length; i += 3) {
            String key = shadowOf(service).addActiveNotification((String) pkgIdNotification[i],
                    (Integer) pkgIdNotification[i + 1], (Notification) pkgIdNotification[i + 2]);
            for (StatusBarNotification sbn : service.getActiveNotifications()) {
                if (sbn.getKey().equals(key)) last = sbn;
            }
        }
        // Only the last one is reported, yet the tests expect every posted item caught, so the
        // pass works from the full active list; with no arguments, null is passed.
        service.onNotificationPosted(last);
        // Blocks until a new completion broadcast has been recorded.
        TestApps.waitFor(() -> completeBroadcasts() > before);
        // the pass sends its broadcast while holding the list: once free, delivery is queued
        synchronized (NotificationMonitorService.notificationItems) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Counts every completion broadcast recorded since the application was set up, so callers
     * compare counts rather than expect a fixed number.
     */
    public static int completeBroadcasts() {
        int n = 0;
        // copied first: the service's pass adds to it from its own thread
        for (Intent i : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            // equals is called on the constant, so an intent with no action simply does not match.
            if ("com.cyvolia.app.ACTION_GET_NOTIFICATION_COMPLETE".equals(i.getAction())) n++;
        }
        return n;
    }

}
