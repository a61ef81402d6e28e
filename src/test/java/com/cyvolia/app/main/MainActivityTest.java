/*
 * Drives MainActivity in Robolectric through tab and swipe paging, the chain of runtime permission
 * requests and the overlay guide, the screen the notification button opens, and what a later
 * launch shows. Permission requests are answered by feeding a result back through the shadow
 * activity, the path the platform uses, so each answer triggers the next request. Some state
 * persists across starts in MMKV and in launch records, and the tests set it directly to pick a
 * branch. start() is shared with the dashboard tests.
 */
package com.cyvolia.app.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.app.notification_clean.CleanNotificationActivity;
import com.cyvolia.app.notification_clean.NotificationPermissionActivity;
import com.cyvolia.app.notification_clean.NotificationSettingActivity;
import com.cyvolia.app.notification_clean.service.NotificationMonitorService;
import com.cyvolia.app.utils.AutoUtil;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** MainActivity created, shown and with its pages laid out. */
    public static MainActivity start() {
        // setup() runs create, start and resume and makes the view visible; the idle then runs
        // work posted to the main looper, such as page layout, so pager widths and fragments exist
        // when callers look.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsSwitchPagesOnTapAndSwipe() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.vp_container);
        View tabs = activity.findViewById(R.id.pager_tap_layout);
        // Tabs are found by their tag: 1 is the boost page and 2 the save page, matching the pager
        // indices asserted below.
        TextView save = tabs.findViewWithTag(2);
        TextView boost = tabs.findViewWithTag(1);
        int selected = activity.getResources().getColor(R.color.white);

        pager.beginFakeDrag();
        // A drag to the left of 80% of the width is past the halfway point, so ending the drag
        // settles on the next page, from 0 to 1.
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, boost.getCurrentTextColor());

        save.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selected, save.getCurrentTextColor());
        // The tab left behind goes back to the dim colour, so only one tab is white at a time.
        assertEquals(activity.getResources().getColor(R.color.text_dim), boost.getCurrentTextColor());
    }

    /**
     * The system answers the permission request that the activity has open: granted. Answered
     * this way, the request is over when the activity asks for the next one.
     */
    private static void grant(MainActivity activity, ShadowActivity.PermissionsRequest request) {
        // Granting in the shadow application makes later permission checks succeed; the result
        // alone would not change what the activity sees on a recheck.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric records a permission request as a started activity, and answering that
        // intent with these two extras is what reaches onRequestPermissionsResult.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void asksStorageThenPhoneStateThenOverlayOnlyOnce() throws Exception {
        MainActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Storage comes first under code 1025; phone state follows under 1024 only after storage
        // is answered.
        assertEquals(1025, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        grant(activity, request);
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        grant(activity, request);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoUtil.class.getName(), guide.getComponent().getClassName());
        // Open type 2 selects the overlay guide in AutoUtil; 0 is the default returned when the
        // extra is missing, so the check cannot pass by accident.
        assertEquals(2, guide.getIntExtra(AutoUtil.EXTRA_OPEN_TYPE, 0));

        // The poller brings the guide back once drawing over other apps is allowed.
        ShadowSettings.setCanDrawOverlays(true);
        // Polls up to 500 rounds of 10 ms, about five seconds of real time; peek leaves the intent
        // in the queue for the read below.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
        }
        // After bringing the guide back, the poller has cleared the waiting flag.
        assertFalse(AutoUtil.waitingForPermission);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoUtil.class.getName(), back.getComponent().getClassName());
        // NO_HISTORY keeps the returned guide out of the back stack.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // A fresh MainActivity in the same process asks for nothing once the chain has run.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void notificationButtonOpensPermissionCleanerOrSettings() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = start();
        View button = activity.findViewById(R.id.btn_notification);

        // Without listener access the button opens the permission screen and sends px and py with
        // it.
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationPermissionActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("px") && intent.hasExtra("py"));

        // The platform records listener access by putting the service's flattened component in
        // enabled_notification_listeners, and the activity reads this setting to decide.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationMonitorService.class).flattenToString());
        button.performClick();
        assertEquals(CleanNotificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the quiet switch stored as false, the button opens the settings screen instead of
        // the cleaner, even though access is granted.
        MMKV.defaultMMKV().encode("quiet_notifications_switch", false);
        button.performClick();
        assertEquals(NotificationSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromTheSecondLaunchItAsksNothingAndShowsTheNotificationIntroUntilSeen() {
        // Two recorded launches make this start count as a later one.
        android.support.g.e.a.UsageRecord.countLaunch();
        android.support.g.e.a.UsageRecord.countLaunch();
        MainActivity activity = start();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // On a later launch the first activity started is the notification intro, with fromType 1.
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationPermissionActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(1, intro.getIntExtra("fromType", 0));

        // Once first_into_notifications is false, the intro counts as seen and a new start opens
        // nothing.
        MMKV.defaultMMKV().encode("first_into_notifications", false);
        assertNull(shadowOf(start()).getNextStartedActivity());
    }
}
