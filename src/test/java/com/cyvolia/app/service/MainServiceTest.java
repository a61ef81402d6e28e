/*
 * Tests MainService's startup scan and its guide entry. Starting the service scans the installed
 * packages in the background, records them in static fields and announces action_finish_scan,
 * which the test polls for. A second start must not add a second guide item (notification id
 * -1349) to the database.
 */
package com.cyvolia.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.cyvolia.app.MyApplication;
import com.cyvolia.app.notification_clean.NotifTestSupport;
import com.cyvolia.app.notification_clean.model.NotificationItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    @Rule
    public TestRule fresh = NotifTestSupport.fresh();

    /**
     * Copies the broadcast list first, since the background scan may send broadcasts while the
     * list is read.
     */
    private static boolean scanAnnounced(Application app) {
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if ("action_finish_scan".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scansTheInstalledPackagesAndSavesTheGuideItemOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainService service = NotifTestSupport.startMainService(null);
        // Polls every 10 ms for up to about 5 seconds.
        for (int i = 0; i < 500 && !scanAnnounced(app); i++) {
            Thread.sleep(10);
        }
        assertTrue(scanAnnounced(app));
        assertTrue(MainService.scanFinished);
        List<String> scanned = new ArrayList<>();
        for (PackageInfo info : MainService.installedPackages) {
            scanned.add(info.packageName);
        }
        assertTrue(scanned.contains(app.getPackageName()));
        // getAppLabels maps each package name to its label; here it is checked for this app's own
        // package.
        assertEquals("Phone Cleaner", service.getAppLabels().get(app.getPackageName()));

        // Starting again must find the saved guide item and not save another.
        NotifTestSupport.startMainService(null);
        int guides = 0;
        for (NotificationItem item : MyApplication.getInstance().getDaoSession().getNotificationItemDao().loadAll()) {
            if (item.getNotificationId() == -1349) {
                guides++;
                assertEquals("Notification Cleaner is on", item.getTitle());
            }
        }
        assertEquals(1, guides);
    }
}
