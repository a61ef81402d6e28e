/*
 * Checks that a boot broadcast starts MainService, that a second boot within half a second starts
 * nothing, and that a boot after that window starts it again. Each receive uses a new receiver
 * instance, so the guard against repeats must live outside the instance.
 */
package com.cyvolia.app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyvolia.app.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverTest {

    @Test
    public void bootStartsTheServiceOnceWithinHalfASecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears services started during earlier set-up so the first read sees only this
        // receiver's start.
        shadowOf(app).clearStartedServices();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        new BroadcastReceiver().onReceive(app, boot);
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        new BroadcastReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());
        // 600 ms is past the half-second window; Thread.sleep passes real time, not the paused
        // looper clock.
        Thread.sleep(600);
        new BroadcastReceiver().onReceive(app, boot);
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
