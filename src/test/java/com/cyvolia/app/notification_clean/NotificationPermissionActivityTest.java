/*
 * Exercises NotificationPermissionActivity, the intro screen shown before notification cleaning,
 * with listener access denied by default. On its first start it writes defaults to MMKV once (the
 * first-visit flag and a default whitelist), asks the monitor for the list, and animates its title
 * and rows in. Without the overlay permission its clean button leads to CleanNotificationActivity.
 * With that permission, the button instead opens the access settings through AutoUtil and shows a
 * PermissionDialog over them. When access is already granted, the screen skips straight to the
 * list. Visibility changes come from animations, so waitFor is used before checking them.
 */
package com.cyvolia.app.notification_clean;

import static com.cyvolia.app.notification_clean.NotifTestSupport.*;
import static com.cyvolia.app.utils.TestApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.app.notification_clean.dialog.PermissionDialog;
import com.cyvolia.app.utils.AutoUtil;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;


@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionActivityTest {

    @Rule
    public final TestRule fresh = fresh();

    @Before
    public void setUp() {
        grantAccess(false);
    }

    @Test
    public void introWritesItsDefaultsOnceAnimatesAndGoesToTheList() {
        NotificationPermissionActivity activity = Robolectric.buildActivity(NotificationPermissionActivity.class).setup().get();
        MMKV store = MMKV.defaultMMKV();
        // decodeBool defaults to true here, so reading false proves the flag was stored as false
        // on first start.
        assertFalse(store.decodeBool("first_into_notifications", true));
        assertTrue(store.decodeString("notification_white_key", "").contains("com.whatsapp"));
        assertEquals("com.cyvolia.app.ACTION_LIST_NOTIFICATION", shadowOf(activity).getBroadcastIntents().get(0).getAction());

        View title = activity.findViewById(R.id.layout_title);
        waitFor(() -> title.getVisibility() == View.VISIBLE);
        waitFor(() -> activity.findViewById(R.id.view_1).getVisibility() == View.VISIBLE);
        // With nothing caught yet, the count shown is 1.
        assertEquals("1 junk notifications", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Without the overlay permission the clean button goes straight to the list and closes the
        // intro.
        activity.findViewById(R.id.btn_clean).performClick();
        assertEquals(CleanNotificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second start keeps the stored whitelist, so the defaults are written only once.
        store.encode("notification_white_key", "com.chat.app");
        Robolectric.buildActivity(NotificationPermissionActivity.class).setup();
        assertEquals("com.chat.app", store.decodeString("notification_white_key", ""));
    }

    @Test
    public void withOverlayRightTheGuideDialogShowsOverTheAccessSettings() {
        ShadowSettings.setCanDrawOverlays(true);
        NotificationPermissionActivity activity = Robolectric.buildActivity(NotificationPermissionActivity.class).setup().get();
        activity.findViewById(R.id.btn_clean).performClick();
        // Resets AutoUtil's static waiting flag so it does not carry over into other tests.
        AutoUtil.waitingForPermission = false;

        // With overlays allowed, the click starts AutoUtil with open type 3 and shows the guide
        // dialog, and the intro stays open underneath.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoUtil.class.getName(), settings.getComponent().getClassName());
        assertEquals(3, settings.getIntExtra(AutoUtil.EXTRA_OPEN_TYPE, 0));
        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.notification_perrmission_window_title),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(activity.isFinishing());

        // Dismissing, showing again and dismissing again must leave the dialog hidden without
        // errors.
        dialog.dismiss();
        dialog.show();
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeShrinksBackAndAccessSkipsToTheList() {
        NotificationPermissionActivity activity = Robolectric.buildActivity(NotificationPermissionActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.layout_title).getVisibility() == View.VISIBLE);
        // Close plays the shrink animation first, so finishing happens later and waitFor covers
        // that delay.
        activity.findViewById(R.id.btn_close).performClick();
        waitFor(activity::isFinishing);

        grantAccess(true);
        // With access granted, the intro opens the list with refresh set to 1 right away and
        // finishes.
        NotificationPermissionActivity again = Robolectric.buildActivity(NotificationPermissionActivity.class).setup().get();
        Intent list = shadowOf(again).getNextStartedActivity();
        assertEquals(CleanNotificationActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("refresh", 0));
        assertTrue(again.isFinishing());
    }
}
