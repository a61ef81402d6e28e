/*
 * Tests PhoneBoostActivity through the result page it opens. boost builds the screen, waits for
 * the result activity it starts, destroys the screen and checks result type 2. lastKilled reads
 * the last package the shadow activity manager was asked to kill in the background. Below Android
 * O, forced by belowO, a boost kills the running apps except the whitelisted one. A second boost
 * within two minutes reports isBoosted true until the stored time is moved back.
 */
package com.cyvolia.phoneboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvolia.app.result.ResultActivity;
import com.cyvolia.app.utils.TestApps;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhoneBoostActivityTest {

    /** Opens the boost screen and returns the result page it goes on to. */
    static Intent boost() {
        ActivityController<PhoneBoostActivity> controller = Robolectric.buildActivity(PhoneBoostActivity.class).setup();
        ShadowActivity screen = shadowOf(controller.get());
        Intent[] result = new Intent[1];
        TestApps.waitFor(() -> (result[0] = screen.getNextStartedActivity()) != null);
        // Destroying the screen ends its work, so a later boost in the same test starts from a new
        // screen.
        controller.pause().stop().destroy();
        assertEquals(ResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals(2, result[0].getIntExtra("result_type", 0));
        return result[0];
    }

    static String lastKilled() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    /** The boost kills only below O: the platform reports Android 7.1 to the app. */
    static void belowO() {
        // SDK_INT is set on the static field by reflection, so every later version check in the
        // test sees N_MR1.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
    }

    @Test
    public void belowOABoostKillsTheRunningAppsButTheWhitelisted() {
        belowO();
        // Killed in this order, so a kill of the whitelisted app would come last.
        TestApps.run("com.example.game", "com.whatsapp");

        Intent result = boost();

        // isBoosted false means a real boost ran rather than the already-boosted page.
        assertFalse(result.getBooleanExtra("isBoosted", true));
        assertEquals("com.example.game", lastKilled());
    }

    @Test
    public void belowOABoostWithNothingToKillStillEndsOnTheResult() {
        belowO();
        TestApps.run("com.whatsapp");

        assertFalse(boost().getBooleanExtra("isBoosted", true));
        // With only the whitelisted app running, nothing is killed and the shadow holds no
        // package.
        assertEquals(null, lastKilled());
    }

    @Test
    public void aSecondBoostWithinTwoMinutesShowsAlreadyBoosted() {
        assertFalse(boost().getBooleanExtra("isBoosted", true));
        assertTrue(boost().getBooleanExtra("isBoosted", false));

        MMKV store = MMKV.defaultMMKV();
        // Moving the stored time back 121 s, just past two minutes, lets the third boost run
        // again.
        store.encode("_last_phone_boost_time", store.decodeLong("_last_phone_boost_time", 0) - 121000);
        assertFalse(boost().getBooleanExtra("isBoosted", true));
    }
}
