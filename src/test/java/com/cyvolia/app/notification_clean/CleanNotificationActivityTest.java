/*
 * Tests the notification cleaner screen against notifications that NotificationMonitorService
 * catches and stores in the database. Before each test the app's singletons are reset, listener
 * access is granted, the whitelist is emptied, MainService starts once and three apps post
 * notifications. The list then shows the guide entry followed by the caught items. The tests cover
 * order, opening an item, cleaning them all, reading them back after a simulated restart, and the
 * panel shown without listener access.
 */
package com.cyvolia.app.notification_clean;

import static com.cyvolia.app.notification_clean.NotifTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.app.notification_clean.service.NotificationMonitorService;
import com.cyvolia.app.result.ResultActivity;
import com.cyvolia.app.utils.AutoUtil;
import com.fast_cache_junk_cleaner.booster_master.R;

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
public class CleanNotificationActivityTest {

    /**
     * Resets shared static state before and after every test, as set out in
     * NotifTestSupport.fresh.
     */
    @Rule
    public final TestRule fresh = fresh();

    @Before
    public void setUp() {
        grantAccess(true);
        // An empty whitelist lets every posted package be caught.
        setWhitelist("");
        // the first start saves the guide entry
        startMainService(null);
        // The three posts get when times 1, 2 and 3 seconds ahead, so the list order is set by
        // when.
        long now = System.currentTimeMillis();
        // postAll returns only after the service has stored the items and its completion broadcast
        // has been delivered, so the tests can read the list at once.
        postAll(connectedService(),
                "com.shop.app", 1, notification("Sale", "50% off", now + 1000, new Intent("com.shop.SALE")),
                "com.game.app", 2, notification("Energy full", "Play now", now + 2000, null),
                "com.news.app", 3, notification("Headline", "Read more", now + 3000, null));
    }

    /**
     * Reads titles from the laid-out RecyclerView children, so it sees only rows that are bound on
     * screen.
     */
    private static List<String> titles(CleanNotificationActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsNewestFirstTapOpensAndRemovesCleanShowsTheCount() {
        CleanNotificationActivity activity = Robolectric.buildActivity(CleanNotificationActivity.class).setup().get();
        String guide = activity.getString(R.string.notification_hint_title);
        // The guide entry stays first, and the caught items follow with the newest when first.
        assertEquals(List.of(guide, "Headline", "Energy full", "Sale"), titles(activity));

        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Index 3 is Sale, the only notification with a content intent, so tapping it fires that
        // intent.
        list.getChildAt(3).performClick();
        assertEquals("com.shop.SALE", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle the tapped row is gone; three rows remain in the database, counting the
        // saved guide entry.
        assertEquals(List.of(guide, "Headline", "Energy full"), titles(activity));
        assertEquals(3, dao().count());

        activity.findViewById(R.id.btn_clean).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // ResultActivity receives type 4 and value "3", the number of rows cleared, and the table
        // is empty afterwards.
        assertEquals(4, result.getIntExtra("result_type", 0));
        assertEquals("3", result.getStringExtra("result_value"));
        assertTrue(activity.isFinishing());
        assertEquals(0, dao().count());
    }

    @Test
    public void caughtItemsSurviveARestart() throws Exception {
        // Drops the in-memory copies but keeps the database file, so the list must come back from
        // storage in the same order.
        resetSingletons();
        CleanNotificationActivity activity = Robolectric.buildActivity(CleanNotificationActivity.class).setup().get();
        assertEquals(List.of(activity.getString(R.string.notification_hint_title), "Headline", "Energy full", "Sale"),
                titles(activity));
    }

    @Test
    public void withoutAccessThePanelLeadsToTheListenerSettings() {
        grantAccess(false);
        CleanNotificationActivity activity = Robolectric.buildActivity(CleanNotificationActivity.class).setup().get();
        // Without access the permission panel shows and the clean button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_permission).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_clean).getVisibility());

        activity.findViewById(R.id.authority_notification_item).performClick();
        AutoUtil.waitingForPermission = false;
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoUtil.class.getName(), settings.getComponent().getClassName());
        // Open type 3 selects the listener settings in AutoUtil.
        assertEquals(3, settings.getIntExtra(AutoUtil.EXTRA_OPEN_TYPE, 0));

        grantAccess(true);
        // Access is granted before the result arrives because the activity rechecks the setting on
        // return; result code 2 with no data is enough.
        shadowOf(activity).receiveResult(settings, 2, null);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_permission).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_setting).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_clean).getVisibility());
    }
}
