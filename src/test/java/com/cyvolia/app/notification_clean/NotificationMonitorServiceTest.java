/*
 * Checks what NotificationMonitorService catches. Notifications posted by other apps are cancelled
 * from the status bar and stored both in the database and in the static notificationItems list.
 * Whitelisted packages, the off switch in MMKV and missing listener access each leave
 * notifications alone. The whitelist set in setUp holds one package, so a test can show one
 * notification kept and the rest caught.
 */
package com.cyvolia.app.notification_clean;

import static com.cyvolia.app.notification_clean.NotifTestSupport.*;
import static com.cyvolia.app.utils.TestApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.cyvolia.app.notification_clean.model.NotificationItem;
import com.cyvolia.app.notification_clean.service.NotificationMonitorService;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorServiceTest {

    @Rule
    public final TestRule fresh = fresh();

    @Before
    public void setUp() {
        grantAccess(true);
        // Only com.chat.kept is spared; everything else posted is caught.
        setWhitelist("com.chat.kept");
    }

    @Test
    public void catchesOtherAppsNotificationsButNotWhitelistedOnes() {
        NotificationMonitorService service = connectedService();
        postAll(service,
                "com.shop.app", 1, notification("Sale", "50% off", 1000, null),
                "com.chat.kept", 2, notification("Hi", "from a friend", 2000, null),
                "com.game.app", 3, notification("Energy full", "Play now", 3000, null));

        // Caught notifications are cancelled, so the active list keeps only the whitelisted one.
        StatusBarNotification[] left = service.getActiveNotifications();
        assertEquals(1, left.length);
        assertEquals("com.chat.kept", left[0].getPackageName());
        List<NotificationItem> stored = dao().loadAll();
        assertEquals(2, stored.size());
        // The list is newest first: Energy full (when 3000) comes before Sale (when 1000).
        assertEquals("Energy full", NotificationMonitorService.notificationItems.get(0).getTitle());
        assertEquals("Sale", NotificationMonitorService.notificationItems.get(1).getTitle());
    }

    @Test
    public void nothingIsCaughtWithTheSwitchOffOrWithoutAccess() {
        NotificationMonitorService service = connectedService();
        // With the switch off, the first post is ignored. The switch is turned back on before the
        // second post, so only the missing access stops that one.
        MMKV.defaultMMKV().encode("quiet_notifications_switch", false);
        post(service, "com.shop.app", 1, notification("Sale", "50% off", 1000, null));
        MMKV.defaultMMKV().encode("quiet_notifications_switch", true);
        grantAccess(false);
        post(service, "com.shop.app", 2, notification("Sale", "60% off", 2000, null));

        assertEquals(2, service.getActiveNotifications().length);
        assertEquals(0, completeBroadcasts());
        // once access is there, asking for the list catches what is showing
        grantAccess(true);
        // The list action makes the service sweep the notifications still showing. The sweep
        // finishes asynchronously, so the test waits for its completion broadcast before checking
        // that both notifications are gone and stored.
        service.sendBroadcast(new Intent("com.cyvolia.app.ACTION_LIST_NOTIFICATION"));
        waitFor(() -> completeBroadcasts() == 1);
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(2, dao().count());
    }

    @Test
    public void aTitleWithoutTextOrTickerKeepsNoText() {
        NotificationMonitorService service = connectedService();
        postAll(service, "com.shop.app", 1, notification("Sale", null, 1000, null));
        // With neither text nor ticker, the stored text stays null.
        assertNull(dao().loadAll().get(0).getText());
    }

    @Test
    public void anUpdatedNotificationReplacesTheStoredOne() {
        NotificationMonitorService service = connectedService();
        postAll(service, "com.shop.app", 1, notification("Sale", "50% off", 1000, null));
        // Same package and id 1, so the newer text replaces the old entry in both the list and the
        // database instead of adding a second one.
        postAll(service, "com.shop.app", 1, notification("Sale", "70% off", 2000, null));

        assertEquals(1, NotificationMonitorService.notificationItems.size());
        List<NotificationItem> stored = dao().loadAll();
        assertEquals(1, stored.size());
        assertEquals("70% off", stored.get(0).getText());
    }
}
