/*
 * Drives the AutoUtil guide activity for each open type: 1 for accessibility settings, 2 for the
 * overlay permission, 3 for notification listener access, and an unknown type. Each case builds
 * the guide with the type extra, reads the settings intent it started for a result, answers it
 * with Back and checks that the guide finishes. A second run with the permission already granted
 * shows the guide finishing without opening settings. The last case checks that a
 * close-system-dialogs broadcast clears the static waitingForPermission flag only for the home key
 * reason.
 */
package com.cyvolia.app.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.cyvolia.app.notification_clean.service.NotificationMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class AutoUtilTest {

    /**
     * setup runs create, start and resume, so whatever the guide starts in those steps is already
     * recorded on its shadow when this returns.
     */
    private static AutoUtil open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoUtil.class).putExtra(AutoUtil.EXTRA_OPEN_TYPE, type);
        return Robolectric.buildActivity(AutoUtil.class, intent).setup().get();
    }

    /** The settings page opened for a result, answered with Back. */
    private static ShadowActivity.IntentForResult settingsThenBack(AutoUtil guide) {
        // Takes the intent and request code the guide passed to startActivityForResult;
        // receiveResult then feeds RESULT_CANCELED back, as when the user presses Back on the
        // settings page.
        ShadowActivity.IntentForResult opened = shadowOf(guide).getNextStartedActivityForResult();
        shadowOf(guide).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertTrue(guide.isFinishing());
        return opened;
    }

    @Test
    public void typeOneOpensAccessibilitySettingsForTheSaverService() {
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settingsThenBack(open(1)).intent.getAction());
    }

    @Test
    public void typeTwoOpensOverlaySettingsUntilAllowed() {
        ShadowActivity.IntentForResult opened = settingsThenBack(open(2));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.intent.getAction());
        // 1026 here and 1027 for type 3 are the request codes the guide is expected to use;
        // changing them in AutoUtil breaks these asserts.
        assertEquals(1026, opened.requestCode);
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), opened.intent.getDataString());

        // With the overlay permission reported as granted, a fresh type 2 guide must finish
        // without starting anything for a result.
        ShadowSettings.setCanDrawOverlays(true);
        AutoUtil allowed = open(2);
        assertNull(shadowOf(allowed).getNextStartedActivityForResult());
        assertTrue(allowed.isFinishing());
    }

    @Test
    public void typeThreeOpensNotificationAccessAndAnswersTwo() {
        Application app = RuntimeEnvironment.getApplication();
        AutoUtil guide = open(3);
        ShadowActivity.IntentForResult opened = settingsThenBack(guide);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", opened.intent.getAction());
        assertEquals(1027, opened.requestCode);
        // Type 3 sets result code 2 both when the user backs out and, below, when access is
        // already granted.
        assertEquals(2, shadowOf(guide).getResultCode());

        // Listing the app's NotificationMonitorService component in this secure setting is what
        // makes notification access count as granted for the second guide.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationMonitorService.class).flattenToString());
        AutoUtil granted = open(3);
        assertNull(shadowOf(granted).getNextStartedActivityForResult());
        assertEquals(2, shadowOf(granted).getResultCode());
        assertTrue(granted.isFinishing());
    }

    @Test
    public void homeKeyStopsThePollingAndAnUnknownTypeJustFinishes() {
        AutoUtil guide = open(0);
        assertTrue(guide.isFinishing());
        // finish only marks the guide as finishing, so its receiver is still expected to hear the
        // broadcasts below; the flag is set by hand because type 0 never sets it.
        AutoUtil.waitingForPermission = true;
        // A reason of recentapps leaves the flag set; only homekey clears it.
        guide.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(getMainLooper()).idle();
        assertTrue(AutoUtil.waitingForPermission);
        guide.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
        assertFalse(AutoUtil.waitingForPermission);
    }
}
