/*
 * Checks that ScreenReceiver's static screenOn and userPresent flags follow screen-off, screen-on
 * and user-present broadcasts. It also checks that the flags stop changing once the receiver from
 * getInstance is released. Each broadcast is sent and the main looper drained before the flags are
 * read.
 */
package com.cyvolia.app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The broadcast is queued on the main looper, so idling it is what runs the receiver before
     * the caller's asserts.
     */
    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flagsFollowTheScreenUntilReleased() {
        ScreenReceiver receiver = ScreenReceiver.getInstance(app);
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(ScreenReceiver.screenOn);
        assertFalse(ScreenReceiver.userPresent);
        send(Intent.ACTION_SCREEN_ON);
        assertTrue(ScreenReceiver.screenOn);
        assertFalse(ScreenReceiver.userPresent);
        send(Intent.ACTION_USER_PRESENT);
        assertTrue(ScreenReceiver.userPresent);

        // After release, a screen-off broadcast leaves screenOn true, which shows the receiver no
        // longer hears broadcasts.
        receiver.release();
        send(Intent.ACTION_SCREEN_OFF);
        assertTrue(ScreenReceiver.screenOn);
    }
}
