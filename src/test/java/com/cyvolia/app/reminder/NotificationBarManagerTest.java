/*
 * Tests the two notifications MainService keeps in the bar. The foreground one (id 1) holds a tool
 * bar whose four buttons open the splash, junk clean, boost and battery saver screens marked
 * TO_MAIN, and it is rebuilt when the locale changes. The summary (id 1349) counts the caught
 * notifications plus the guide entry and shows up to five icons, newest first, with unused slots
 * gone. Tapping the summary opens CleanNotificationActivity with from set to 1, and the summary is
 * cancelled once NotificationCleaner clears everything. The RemoteViews are inflated into a
 * FrameLayout so that clicks and drawables can be checked.
 */
package com.cyvolia.app.reminder;

import static com.cyvolia.app.notification_clean.NotifTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.app.main.MagicSplashActivity;
import com.cyvolia.app.notification_clean.CleanNotificationActivity;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.notification_clean.service.NotificationMonitorService;
import com.cyvolia.app.service.MainService;
import com.cyvolia.batterysaver.activity.BatterySaverActivity;
import com.cyvolia.easyclean.EasyJunkClean;
import com.cyvolia.phoneboost.PhoneBoostActivity;
import com.fast_cache_junk_cleaner.booster_master.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBarManagerTest {

    @Rule
    public final TestRule fresh = fresh();

    @Test
    public void toolBarButtonsOpenTheirScreens() {
        MainService service = startMainService(null);
        Notification bar = shadowOf(service).getLastForegroundNotification();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        // Inflating the RemoteViews wires up their click PendingIntents, so performClick starts
        // the target activities.
        View view = bar.contentView.apply(context(), new FrameLayout(context()));
        Class<?>[] targets = {MagicSplashActivity.class, EasyJunkClean.class, PhoneBoostActivity.class, BatterySaverActivity.class};
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
        // buttons and targets are matched by index.
        for (int i = 0; i < 4; i++) {
            view.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
            assertEquals("TO_MAIN", started.getStringExtra("TO"));
        }
        // A locale change makes the service post a new foreground notification. Idling runs the
        // receiver, and a different instance shows the notification was rebuilt.
        service.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(bar, shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void summaryCountsCaughtNotificationsWithTheirIconsAndOpensTheList() {
        grantAccess(true);
        setWhitelist("");
        installApp("com.shop.app", "Shop");
        installApp("com.game.app", "Game");
        startMainService(null);
        NotificationMonitorService monitor = connectedService();
        // Times just after now make the caught items newer than the guide entry, so they take the
        // first icon slots.
        long now = System.currentTimeMillis();
        postAll(monitor,
                "com.shop.app", 1, notification("Sale", "50% off", now + 1000, null),
                "com.game.app", 2, notification("Energy full", "Play now", now + 2000, null));

        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        View bar = shadowOf(nm).getNotification(1349).contentView.apply(context(), new FrameLayout(context()));
        // the two caught ones and the guide entry, newest first
        assertEquals("3 junk notifications", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        // Caught apps show their icons as bitmaps, while the guide slot uses its drawable
        // resource.
        assertTrue(((ImageView) bar.findViewById(R.id.iv_app1)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) bar.findViewById(R.id.iv_app2)).getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.ico_guide_notification,
                shadowOf(((ImageView) bar.findViewById(R.id.iv_app3)).getDrawable()).getCreatedFromResId());
        // Three entries fill slots 1 to 3, so slots 4 and 5 are gone.
        assertEquals(View.GONE, bar.findViewById(R.id.iv_app4).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.iv_app5).getVisibility());

        bar.findViewById(R.id.root_layout).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CleanNotificationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("from", 0));

        // Two more catches make five entries, so the fifth slot shows.
        postAll(monitor,
                "com.news.app", 3, notification("Headline", "Read more", now + 3000, null),
                "com.mail.app", 4, notification("Inbox", "2 new", now + 4000, null));
        bar = shadowOf(nm).getNotification(1349).contentView.apply(context(), new FrameLayout(context()));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_app5).getVisibility());

        // Clearing all removes the summary notification entirely.
        NotificationCleaner.getInstance(context()).clearAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(1349));
    }
}
