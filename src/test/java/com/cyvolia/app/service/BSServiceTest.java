/*
 * Tests BSService, the accessibility service used during battery saving. page builds a fake window
 * whose root has one button child with the given view id, text and enabled state. show makes that
 * window active and sends a window-state-changed event. The service must do nothing while cleaning
 * is off or when the force-stop button is disabled, and isEnabled reads the enabled accessibility
 * services setting.
 */
package com.cyvolia.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BSServiceTest {

    /**
     * Builds a root with exactly one child, so button can fetch that child with getChild(0).
     */
    static AccessibilityNodeInfo page(String viewId, String text, boolean enabled) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setViewIdResourceName(viewId);
        button.setText(text);
        button.setEnabled(enabled);
        shadowOf(root).addChild(button);
        return root;
    }

    static AccessibilityNodeInfo button(AccessibilityNodeInfo page) {
        return page.getChild(0);
    }

    static void show(BSService service, AccessibilityNodeInfo page) {
        shadowOf(service).setRootInActiveWindow(page);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    @Test
    public void actsOnlyWhileCleaningAndOnAnEnabledButton() {
        Context context = RuntimeEnvironment.getApplication();
        BSService service = Robolectric.setupService(BSService.class);
        AccessibilityNodeInfo details = page(null, "FORCE STOP", true);

        // With cleaning off, even an enabled FORCE STOP button is not clicked.
        BSService.setCleaning(context, false);
        show(service, details);
        assertEquals(Collections.emptyList(), shadowOf(button(details)).getPerformedActions());

        // An app that is already stopped: the button stays disabled and the saver's timeout moves on.
        BSService.setCleaning(context, true);
        // A disabled force-stop button gets no click, and the service performs no global action
        // either.
        AccessibilityNodeInfo stopped = page("com.android.settings:id/force_stop_button", null, false);
        show(service, stopped);
        assertEquals(Collections.emptyList(), shadowOf(button(stopped)).getPerformedActions());
        assertEquals(Collections.emptyList(), shadowOf(service).getGlobalActionsPerformed());

        assertFalse(BSService.isEnabled(context));
        // The setting is a colon-separated list, and isEnabled finds this app's component even
        // when it is not first.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other/.Reader:" + context.getPackageName() + "/com.cyvolia.app.service.BSService");
        assertTrue(BSService.isEnabled(context));
    }
}
