/*
 * Drives BatterySaverActivity with three user apps installed. The scan lists them in a draining
 * group and a keep-awake group with a selected count. Saving without permissions shows a
 * permission page that opens the AutoUtil guide. Saving with permissions sends each selected app's
 * details page through BSService, and leaving mid-save ends a background thread. Every test starts
 * with scan, which waits through TestApps.waitFor because the list fills on the screen's own
 * threads.
 */
package com.cyvolia.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.app.result.ResultActivity;
import com.cyvolia.app.service.BSService;
import com.cyvolia.app.utils.AutoUtil;
import com.cyvolia.app.utils.TestApps;
import com.cyvolia.batterysaver.activity.BatterySaverActivity;
import com.fast_cache_junk_cleaner.booster_master.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverActivityTest {
    /**
     * Kept so tests can move the screen through pause, resume, stop and destroy after the scan.
     */
    private ActivityController<BatterySaverActivity> controller;
    private BatterySaverActivity activity;
    private ExpandableListView list;

    @Before
    public void installApps() {
        TestApps.install("com.example.game", "Game", 0);
        TestApps.install("com.example.maps", "Maps", 0);
        TestApps.install("com.whatsapp", "WhatsApp", 0);
    }

    private void scan() {
        controller = Robolectric.buildActivity(BatterySaverActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.bs_expand_list);
        // The rows appear only after the screen's scan work runs, so the test waits for the first
        // row instead of asserting straight after setup.
        TestApps.waitFor(() -> list.getChildCount() > 0);
    }

    private static void grantAccessibility() {
        // The value names the service as package/class, the form in which the activity is expected
        // to find BSService enabled.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                RuntimeEnvironment.getApplication().getPackageName() + "/" + BSService.class.getName());
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.txt_typeTitle);
            // Group rows carry txt_typeTitle and app rows txt_appName, so each row is read by
            // whichever it has.
            rows.add(title != null ? title.getText().toString()
                    : ((TextView) row.findViewById(R.id.txt_appName)).getText().toString());
        }
        return rows;
    }

    private String selected() {
        return ((TextView) activity.findViewById(R.id.tv_selected_num)).getText().toString();
    }

    private static int icon(View parent, int id) {
        // getCreatedFromResId gives the drawable resource behind the image, which is how checkbox
        // and icon states are compared.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent nextStarted() {
        ShadowActivity screen = shadowOf(activity);
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so each call returns a later start; the
        // one-element array carries it out of the lambda.
        TestApps.waitFor(() -> (started[0] = screen.getNextStartedActivity()) != null);
        return started[0];
    }

    private void click(View view) {
        view.performClick();
        // A click can post work to the main looper, so the looper is drained before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scanListsTheAppsInTwoGroupsAndTheCountFollowsTheBoxes() {
        scan();
        assertEquals(View.GONE, activity.findViewById(R.id.bs_layout_scanning).getVisibility());
        // Game and Maps sit under the draining group and WhatsApp under keep awake; the count of 2
        // is the two draining apps ticked by default.
        assertEquals(Arrays.asList("Battery draining apps", "Game", "Maps", "Recommended to keep awake",
                "WhatsApp"), rows());
        assertEquals("2", selected());

        // Row 1 is Game; unticking it drops the count to 1 and turns the group box at row 0 to the
        // middle state, since Maps is still ticked.
        click(list.getChildAt(1).findViewById(R.id.item_root));
        assertEquals("1", selected());
        assertEquals(R.drawable.ico_checkbox_off, icon(list.getChildAt(1), R.id.img_status));
        assertEquals(R.drawable.ico_checkbox_middle, icon(list.getChildAt(0), R.id.img_status));

        // Row 3 is the keep-awake group: ticking its box ticks WhatsApp (count 2), then the
        // draining group's box ticks Game again (count 3) and shows fully on.
        click(list.getChildAt(3).findViewById(R.id.img_status));
        assertEquals("2", selected());
        click(list.getChildAt(0).findViewById(R.id.img_status));
        assertEquals("3", selected());
        assertEquals(R.drawable.ico_checkbox_on, icon(list.getChildAt(0), R.id.img_status));
    }

    @Test
    public void saveShowsThePermissionPageWhilePermissionsAreMissing() {
        // Only the overlay permission is granted, so the page shows access missing (ico_next) and
        // overlay granted (ico_right), and keeps btn_go_clean unclickable.
        ShadowSettings.setCanDrawOverlays(true);
        scan();
        click(activity.findViewById(R.id.btn_save_now));
        View page = activity.findViewById(R.id.bs_layout_authority);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(R.drawable.ico_next, icon(page, R.id.ico_access));
        assertEquals(R.drawable.ico_right, icon(page, R.id.ico_float));
        assertFalse(activity.findViewById(R.id.btn_go_clean).isClickable());

        click(activity.findViewById(R.id.authority_access_item));
        Intent guide = nextStarted();
        assertEquals(AutoUtil.class.getName(), guide.getComponent().getClassName());
        // Type 1 is the accessibility guide, and a dialog is expected to show alongside it.
        assertEquals(1, guide.getIntExtra(AutoUtil.EXTRA_OPEN_TYPE, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once the service is switched on, the poller brings the guide (and this screen) back.
        grantAccessibility();
        // nextStarted keeps the looper running, so the screen's poller can notice the new setting
        // and start the guide again.
        assertEquals(AutoUtil.class.getName(), nextStarted().getComponent().getClassName());
        // The page is expected to re-read the permissions on resume, turning the access icon on
        // and making the clean button clickable.
        controller.pause().resume();
        assertEquals(R.drawable.ico_right, icon(page, R.id.ico_access));
        assertTrue(activity.findViewById(R.id.btn_go_clean).isClickable());
    }

    @Test
    public void withPermissionsASaveStopsEachSelectedAppThroughBSService() {
        grantAccessibility();
        ShadowSettings.setCanDrawOverlays(true);
        // setupService creates the BSService instance that show feeds window events to by hand.
        BSService service = Robolectric.setupService(BSService.class);
        scan();

        click(activity.findViewById(R.id.btn_save_now));
        // Only the two draining apps ticked by default are stopped, in list order, and WhatsApp is
        // left alone.
        for (String packageName : new String[]{"com.example.game", "com.example.maps"}) {
            Intent details = nextStarted();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals(packageName, details.getData().getSchemeSpecificPart());

            // Showing the force-stop button and then the confirm button, each with its own window
            // event, is expected to make the service click each once.
            AccessibilityNodeInfo forceStop = show(service, "com.android.settings:id/right_button");
            AccessibilityNodeInfo ok = show(service, "android:id/button1");
            assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(forceStop).getPerformedActions());
            assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());
        }
        // Two apps give two global Back actions.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(service).getGlobalActionsPerformed());

        Intent result = nextStarted();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // Result type 3 with value "2" is the battery saver result for two stopped apps.
        assertEquals(3, result.getIntExtra("result_type", 0));
        assertEquals("2", result.getStringExtra("result_value"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingMidSaveEndsTheTimeoutPollerAndItsThread() throws Exception {
        grantAccessibility();
        ShadowSettings.setCanDrawOverlays(true);
        scan();
        click(activity.findViewById(R.id.btn_save_now));
        nextStarted();

        controller.pause().stop().destroy();
        // backgroundThread is a private field read by reflection, so renaming it breaks this test.
        Field field = BatterySaverActivity.class.getDeclaredField("backgroundThread");
        field.setAccessible(true);
        Thread background = (Thread) field.get(activity);
        // join waits up to 5 s; a thread still alive after that fails the test.
        background.join(5000);
        assertFalse(background.isAlive());
    }

    /** The settings page shows a window holding one enabled button with this id. */
    private static AccessibilityNodeInfo show(BSService service, String buttonId) {
        // The button is the only child of the root that the service sees as its active window.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setViewIdResourceName(buttonId);
        button.setEnabled(true);
        shadowOf(root).addChild(button);
        shadowOf(service).setRootInActiveWindow(root);
        // The root is set before the event, so the service finds the button when it handles the
        // event.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        return button;
    }
}
