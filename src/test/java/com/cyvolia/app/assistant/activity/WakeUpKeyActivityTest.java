/*
 * Checks under Robolectric that WakeUpKeyActivity is launched only while the keyguard is both
 * locked and secure, that its window asks to dismiss the keyguard, and that it closes on an unlock
 * broadcast or a tap. Each test sets the shadow keyguard state first and then drives the activity.
 * Started activities are read back from the shadow application's queue.
 */
package com.cyvolia.app.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.fast_cache_junk_cleaner.booster_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;

@RunWith(RobolectricTestRunner.class)
public class WakeUpKeyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets both keyguard flags on the Robolectric shadow, which the launch check reads; call it
     * before launchNewTask because the check happens at launch time.
     */
    private void keyguard(boolean locked, boolean secure) {
        ShadowKeyguardManager keyguard = shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE));
        keyguard.setKeyguardLocked(locked);
        keyguard.setIsKeyguardSecure(secure);
    }

    @Test
    public void opensOnlyOnALockedSecureDevice() {
        // Locked but not secure, then secure but not locked: neither call may start anything, so
        // the single assertNull below covers both.
        keyguard(true, false);
        WakeUpKeyActivity.launchNewTask(app);
        keyguard(false, true);
        WakeUpKeyActivity.launchNewTask(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        keyguard(true, true);
        WakeUpKeyActivity.launchNewTask(app);
        // The queue is read once here, and the same intent builds the activity so it gets the
        // extras and flags the launcher set.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WakeUpKeyActivity.class.getName(), started.getComponent().getClassName());
        WakeUpKeyActivity activity = Robolectric.buildActivity(WakeUpKeyActivity.class, started).setup().get();
        // The bit is tested with a mask because the window flags hold other bits too.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
    }

    @Test
    public void finishesWhenTheUserIsPresentOrTaps() {
        WakeUpKeyActivity unlocked = Robolectric.setupActivity(WakeUpKeyActivity.class);
        assertFalse(unlocked.isFinishing());
        // The broadcast is queued on the main looper; idling delivers ACTION_USER_PRESENT to the
        // activity's receiver before the check.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unlocked.isFinishing());

        WakeUpKeyActivity tapped = Robolectric.setupActivity(WakeUpKeyActivity.class);
        // performClick runs the listener synchronously, so no idle is needed here.
        tapped.findViewById(R.id.root).performClick();
        assertTrue(tapped.isFinishing());
    }
}
