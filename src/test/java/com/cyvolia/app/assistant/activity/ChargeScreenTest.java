/*
 * Exercises ChargeAssistantActivity as opened by the running MainService. Each test plugs power in
 * by broadcast, builds the activity from the intent the app recorded, then drives broadcasts,
 * clicks and battery updates through the main looper. Keyguard state and ScreenReceiver's static
 * flags decide whether closing the screen also starts WakeUpKeyActivity, which
 * unlockScreensStarted counts. Before each test startMonitor starts MainService with no intent and
 * sets the screen flags. After each test, stop destroys any open screen and restores no fill.
 */
package com.cyvolia.app.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.ads2.AdManager;
import com.cyvolia.app.assistant.ChargeProgressBar;
import com.cyvolia.app.notification_clean.NotifTestSupport;
import com.cyvolia.app.settings.ScreenReceiver;
import com.cyvolia.app.utils.TestApps;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdLayout;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The charge screen as the background service's ChargeMonitor opens it when power comes in. */
@RunWith(RobolectricTestRunner.class)
public class ChargeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by plugIn and destroyed in stop, so no activity outlives its test. Tests that destroy it
     * themselves set it to null so stop skips a second destroy.
     */
    private ActivityController<ChargeAssistantActivity> screen;

    @Rule
    public TestRule fresh = NotifTestSupport.fresh();

    @Before
    public void startMonitor() {
        NotifTestSupport.startMainService(null);
        // These flags are static, so each test sets them again rather than inheriting the previous
        // test's values.
        ScreenReceiver.screenOn = true;
        ScreenReceiver.userPresent = false;
    }

    @After
    public void stop() {
        if (screen != null) {
            screen.destroy();
        }
        AdSettings.setTestMode(false);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling delivers the broadcast before the caller
        // checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The broadcast is sticky, so receivers registered later still get the last level and status.
     * Scale 100 makes 57 read as 57%, and the plug type is always AC.
     */
    private void battery(int level, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plugs power in and shows the activity that the plug-in started; null if none started. */
    private ChargeAssistantActivity plugIn() {
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Taking the next started activity consumes it, so unlockScreensStarted later sees only
        // activities started after the plug-in.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(ChargeAssistantActivity.class.getName(), started.getComponent().getClassName());
        // setup brings the activity to resumed and visible, and the idle after it runs work the
        // screen posted, such as loading its ad.
        screen = Robolectric.buildActivity(ChargeAssistantActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private void lockedSecure() {
        // Locked and secure is the keyguard state under which the unlock tests expect
        // WakeUpKeyActivity to start.
        ShadowKeyguardManager keyguard = shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE));
        keyguard.setKeyguardLocked(true);
        keyguard.setIsKeyguardSecure(true);
    }

    private int unlockScreensStarted() {
        int count = 0;
        Intent started;
        // Drains the whole queue of started activities and counts only WakeUpKeyActivity.
        // Everything else is discarded, so a second call counts only newer starts.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (WakeUpKeyActivity.class.getName().equals(started.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    private static String text(ChargeAssistantActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void plugInOpensTheScreenWithTimeAndLevelAndUnplugClosesIt() {
        battery(57, BatteryManager.BATTERY_STATUS_CHARGING);
        // The time is read before and after the plug-in because the minute can change in between;
        // the screen's time must match one of the two readings.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        ChargeAssistantActivity activity = plugIn();
        String after = new SimpleDateFormat("HH:mm").format(new Date());

        assertEquals("57%", text(activity, R.id.per_txt));
        // A delta of 0 demands the exact level from the sticky broadcast.
        assertEquals(57f, ((ChargeProgressBar) activity.findViewById(R.id.progress)).getProgress(), 0);
        String time = text(activity, R.id.time_text);
        assertTrue(time, time.equals(before) || time.equals(after));
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), text(activity, R.id.date_text));
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), text(activity, R.id.week_text));
        // The pager opens on page 1, leaving page 0 to the left, and the swipe test uses that page
        // to close the screen.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        activity.onBackPressed();
        // Back is consumed, and the screen stays open until power is removed.
        assertFalse(activity.isFinishing());

        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningItOffKeepsItFromOpeningOnTheNextPlugIn() {
        lockedSecure();
        ChargeAssistantActivity activity = plugIn();
        View settingBtn = activity.findViewById(R.id.sl_setting_btn);
        // The setting button stays hidden until the disable icon is tapped.
        assertEquals(View.GONE, settingBtn.getVisibility());
        activity.findViewById(R.id.img_disable_charge_ass).performClick();
        settingBtn.performClick();
        View confirm = activity.findViewById(R.id.disable_confirm_layout);
        assertEquals(View.VISIBLE, confirm.getVisibility());

        activity.findViewById(R.id.disable_confirm_no).performClick();
        assertEquals(View.GONE, confirm.getVisibility());
        // No hides the confirmation and leaves the screen open.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.img_disable_charge_ass).performClick();
        settingBtn.performClick();
        activity.findViewById(R.id.disable_confirm_yes).performClick();
        assertTrue(activity.isFinishing());
        // Yes closes the screen and saves a nonzero lastChargeCloseTime in MMKV's default store.
        assertTrue(MMKV.defaultMMKV().decodeLong("lastChargeCloseTime", 0) > 0);
        screen.destroy();
        screen = null;
        // Turning the screen off starts no unlock screen, even while the device is locked and
        // secure.
        assertEquals(0, unlockScreensStarted());

        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // After an unplug and a fresh plug-in nothing starts, so plugIn returns null because of
        // the saved close time.
        assertNull(plugIn());
    }

    @Test
    public void swipeToTheBlankPageClosesItAndAsksForTheUnlockOnce() {
        lockedSecure();
        ChargeAssistantActivity activity = plugIn();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        // Moving to page 0 without animation closes the screen at once.
        assertTrue(activity.isFinishing());
        screen.destroy();
        screen = null;
        // The queue is drained completely, so a count of 1 means the swipe and the destroy
        // together started the unlock screen exactly once.
        assertEquals(1, unlockScreensStarted());
    }

    @Test
    public void homeClosesItAndOtherSystemDialogsDoNot() {
        ChargeAssistantActivity activity = plugIn();
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // recentapps leaves the screen open.
        assertFalse(activity.isFinishing());
        AdManager.getInstance().adsDisabled = true;
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // homekey closes the screen and resets adsDisabled, which was set to true just before so
        // that the reset can be seen.
        assertTrue(activity.isFinishing());
        assertFalse(AdManager.getInstance().adsDisabled);
    }

    @Test
    public void unplugAsksForTheUnlockOnlyWhileTheScreenIsOn() {
        lockedSecure();
        plugIn();
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        screen.destroy();
        // With the screen on, the unplug closes the screen and starts one unlock request.
        assertEquals(1, unlockScreensStarted());

        plugIn();
        // The second plugIn replaced screen, and with the screen flag off the same unplug starts
        // none.
        ScreenReceiver.screenOn = false;
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        screen.destroy();
        screen = null;
        assertEquals(0, unlockScreensStarted());
    }

    @Test
    public void shimmerRunsOnlyWhileChargingBelowFull() {
        ChargeAssistantActivity activity = plugIn();
        ChargeProgressBar bar = activity.findViewById(R.id.progress);
        battery(15, BatteryManager.BATTERY_STATUS_CHARGING);
        // The shimmer runs while the status is CHARGING below 100. FULL at 100 and DISCHARGING at
        // 95 both stop it, and CHARGING at 95 starts it again.
        assertTrue(bar.isRunning());
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertFalse(bar.isRunning());
        battery(95, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(bar.isRunning());
        battery(95, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertFalse(bar.isRunning());
    }

    @Test
    public void facebookAdFillsItsSlotUnderACoverAndReloadsOnTicksOnlyAfterTheRefreshTimeOrAClick() {
        TestApps.install("com.facebook.katana", "Facebook", 0);
        // With a Facebook app present and Facebook fill on, the slot gets a Facebook native ad.
        AdSettings.setTestMode(true);
        ChargeAssistantActivity activity = plugIn();
        ViewGroup slot = activity.findViewById(R.id.layout_ad);
        assertEquals(View.VISIBLE, slot.getVisibility());
        View ad = slot.getChildAt(0);
        assertTrue(ad instanceof NativeAdLayout);
        assertEquals("IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID", text(activity, R.id.nativeAdTitle));
        // The impression puts a clickable cover over the ad for getAdCoverInterval.
        assertEquals(2, slot.getChildCount());
        // 2100 ms outlasts the 2 s cover, leaving only the ad in the slot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1, slot.getChildCount());

        send(new Intent(Intent.ACTION_TIME_TICK));
        // A tick before the refresh time and before any click keeps the same ad view.
        assertSame(ad, slot.getChildAt(0));

        slot.findViewById(R.id.nativeAdCallToAction).performClick();
        assertTrue(AdManager.getInstance().skipNextCheck);
        send(new Intent(Intent.ACTION_TIME_TICK));
        // The click set skipNextCheck, so the next tick reloads and replaces the ad view.
        assertNotSame(ad, slot.getChildAt(0));
    }
}
