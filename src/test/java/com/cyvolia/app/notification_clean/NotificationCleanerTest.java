/*
 * Drives NotificationCleaner against a connected NotificationMonitorService under Robolectric. It
 * checks the listener-access test, app-label lookup with a fallback to the package name, removal
 * of one caught item, and clearing all items. Each test starts from the reset state of the fresh
 * rule, with access granted and an empty whitelist so every posted notification is caught. After
 * removing or clearing, the main looper is idled so queued main-thread work runs before the
 * database and the static item list are checked.
 */
package com.cyvolia.app.notification_clean;

import static com.cyvolia.app.notification_clean.NotifTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.notification_clean.service.NotificationMonitorService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {

    @Rule
    public final TestRule fresh = fresh();

    @Before
    public void setUp() {
        grantAccess(true);
        setWhitelist("");
    }

    @Test
    public void checksAccessNamesAppsRemovesOneAndClearsAll() {
        NotificationMonitorService service = connectedService();
        NotificationCleaner cleaner = NotificationCleaner.getInstance(context());
        assertTrue(cleaner.isListenerEnabled());
        // Replacing the enabled-listener setting with another app's component shows that
        // isListenerEnabled reads this secure setting. Access is granted again right after, so the
        // later steps still have a listening service.
        Settings.Secure.putString(context().getContentResolver(), "enabled_notification_listeners",
                "com.other.app/com.other.app.Listener");
        assertFalse(cleaner.isListenerEnabled());
        grantAccess(true);

        installApp("com.shop.app", "Shop");
        assertEquals("Shop", cleaner.getAppLabel("com.shop.app"));
        // An uninstalled package has no label, so the package name itself comes back.
        assertEquals("com.gone.app", cleaner.getAppLabel("com.gone.app"));

        postAll(service,
                "com.shop.app", 1, notification("Sale", "50% off", 1000, null),
                "com.game.app", 2, notification("Energy full", "Play now", 2000, null));
        // notificationItems is ordered newest first, so index 0 is Energy full (posted at 2000)
        // and Sale (1000) is the one that remains.
        cleaner.removeItem(NotificationMonitorService.notificationItems.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dao().count());
        assertEquals(1, NotificationMonitorService.notificationItems.size());
        assertEquals("Sale", NotificationMonitorService.notificationItems.get(0).getTitle());
        // removeItem announces the change with a broadcast; only the last broadcast sent is
        // checked.
        assertEquals("com.cyvolia.app.ACTION_DELETE_UPDATE_NOTIFICATION", lastBroadcast());

        cleaner.clearAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dao().count());
        assertEquals(0, NotificationMonitorService.notificationItems.size());
    }

    /**
     * Reads the action of the newest broadcast the application sent; it throws if none was sent.
     */
    private static String lastBroadcast() {
        java.util.List<android.content.Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
