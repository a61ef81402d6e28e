/*
 * Checks NotificationSettingActivity's whitelist screen and master switch against a live
 * NotificationMonitorService. setUp clears MainService's cached package list so the screen reads
 * the two installed test apps afresh, with Chat whitelisted. Tapping a row's icon toggles that
 * package in the whitelist, which the monitor applies on the next post. Turning the switch off
 * stores false in MMKV, empties the stored items and stops catching.
 */
package com.cyvolia.app.notification_clean;

import static com.cyvolia.app.notification_clean.NotifTestSupport.*;
import static com.cyvolia.app.utils.TestApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.app.notification_clean.service.NotificationMonitorService;
import com.cyvolia.app.service.MainService;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    @Rule
    public final TestRule fresh = fresh();

    @Before
    public void setUp() {
        // Null forces a fresh read of installed packages instead of reusing a list left by another
        // test.
        MainService.installedPackages = null;
        grantAccess(true);
        installApp("com.shop.app", "Shop");
        installApp("com.chat.app", "Chat");
        setWhitelist("com.chat.app");
    }

    /**
     * Collects each row's title, using - for rows that have no tv_title view.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            rows.add(title == null ? "-" : title.getText().toString());
        }
        return rows;
    }

    @Test
    public void rowsAndSwitchChangeWhatGetsCaught() {
        NotificationMonitorService monitor = connectedService();
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // the installed apps are read in the background
        waitFor(() -> list.getChildCount() > 0);
        List<String> rows = rows(list);
        // From Shop downwards the rows are Shop, a row without a title, then Chat; rows above Shop
        // are not checked.
        assertEquals(List.of("Shop", "-", "Chat"), rows.subList(rows.indexOf("Shop"), rows.size()));

        // whitelist Shop, take Chat off the whitelist
        list.getChildAt(rows.indexOf("Shop")).findViewById(R.id.iv_click).performClick();
        list.getChildAt(rows.indexOf("Chat")).findViewById(R.id.iv_click).performClick();
        // After the toggles, Shop is left in the status bar and Chat is caught and stored.
        postAll(monitor,
                "com.shop.app", 1, notification("Sale", "50% off", 1000, null),
                "com.chat.app", 2, notification("Hi", "from a friend", 2000, null));
        assertEquals("com.shop.app", monitor.getActiveNotifications()[0].getPackageName());
        assertEquals("Hi", dao().loadAll().get(0).getTitle());

        // Turning the switch off shows the float view, stores false and empties the database, so a
        // later post is left showing alongside the kept one.
        activity.findViewById(R.id.sw_nc).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_float).getVisibility());
        assertEquals(false, MMKV.defaultMMKV().decodeBool("quiet_notifications_switch", true));
        assertEquals(0, dao().count());
        post(monitor, "com.chat.app", 3, notification("Hi again", "still there?", 3000, null));
        assertEquals(2, monitor.getActiveNotifications().length);
    }
}
