/*
 * Tests the battery-saver reminder that MainService raises when started with action_remind and
 * type 100, as its alarm does. A due reminder posts notification 100, and tapping it opens
 * BatterySaverActivity marked TO_MAIN. If last_battery_save_notification_time in MMKV is still
 * within the interval, nothing is posted. In either case exactly one alarm is booked for the next
 * 15:30, and it restarts MainService with the same action and type.
 */
package com.cyvolia.app.reminder;

import static com.cyvolia.app.notification_clean.NotifTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvolia.app.service.MainService;
import com.cyvolia.batterysaver.activity.BatterySaverActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BatterySaveReminderTest {
    private NotificationManager nm;

    @Rule
    public final TestRule fresh = fresh();

    @Before
    public void setUp() {
        installApp("com.shop.app", "Shop");
        installApp("com.game.app", "Game");
        nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Starts MainService with the same intent the alarm books, which is how the reminder is
     * delivered.
     */
    private void fireAlarm() {
        Intent alarm = new Intent(context(), MainService.class).setAction("action_remind").putExtra("type", 100);
        startMainService(alarm);
    }

    @Test
    public void dueReminderOpensBatterySaverAndBooksTheNextOne() {
        fireAlarm();

        Notification reminder = shadowOf(nm).getNotification(100);
        assertEquals("Battery Saver", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(reminder.extras.getString(Notification.EXTRA_TEXT).endsWith(" apps are draining your battery"));
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(BatterySaverActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("TO_MAIN", opens.getStringExtra("TO"));
        assertNextAlarmAt1530();
    }

    @Test
    public void reminderWithinTheIntervalIsSkippedButStillRebooked() {
        // A last reminder time of now falls inside the interval, so this run posts nothing.
        MMKV.defaultMMKV().encode("last_battery_save_notification_time", System.currentTimeMillis());
        fireAlarm();

        assertNull(shadowOf(nm).getNotification(100));
        assertNextAlarmAt1530();
    }

    /**
     * Checks the single booked alarm: it fires at 15:30 local time, and its PendingIntent starts
     * MainService with action_remind and type 100, so one firing books the next.
     */
    private void assertNextAlarmAt1530() {
        AlarmManager am = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        ScheduledAlarm next = shadowOf(am).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(15, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger must lie in the future, so once 15:30 today has passed the alarm falls on
        // the next day.
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis());
        Intent booked = shadowOf(next.operation).getSavedIntent();
        assertTrue(shadowOf(next.operation).isService());
        assertEquals("action_remind", booked.getAction());
        assertEquals(100, booked.getIntExtra("type", 0));
    }
}
