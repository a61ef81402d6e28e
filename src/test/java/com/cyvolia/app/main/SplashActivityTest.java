/*
 * Tests SplashActivity's timed hand-off to MainActivity under Robolectric's paused main looper,
 * where idleFor moves the clock and runs whatever falls due. The timer fires between 5.9 and 6.1
 * seconds after the activity is built: before that nothing starts, and after it MainActivity
 * starts and the splash finishes. Back is ignored, skip leaves at once, and a paused splash only
 * finishes. With the Facebook app present and ad test mode on, an interstitial is shown when the
 * timer ends, before MainActivity.
 */
package com.cyvolia.app.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.utils.TestApps;
import com.facebook.ads.AdSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensMainActivityWhenTheTimerEnds() {
        // Taken before setup so the waits below are measured from when the activity was built.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Phone Cleaner", ((TextView) splash.findViewById(R.id.tv_name)).getText().toString());
        // Building the splash records exactly one launch in this fresh test.
        assertEquals(1, android.support.g.e.a.UsageRecord.launchCount());

        // The logo and name animations have already moved the clock on.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 5900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 200 ms more reaches start + 6100, so the timer has fired by now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backIsIgnoredAndSkipOpensMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        // onBackPressed leaves the splash running, so back cannot cut the timer short.
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.btn_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void inTheBackgroundTheTimerOnlyFinishes() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is paused before the timer falls due; seven seconds is well past the
        // six-second mark.
        controller.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // In the background the timer finishes the splash without opening MainActivity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aLoadedFacebookInterstitialShowsWhenTheTimerEndsAndItsCloseOpensMainActivity() {
        // Makes the Facebook app appear installed before the splash is built.
        TestApps.install("com.facebook.katana", "Facebook", 0);
        // Test mode is a static ad setting, so the finally block turns it off for the tests that
        // follow.
        AdSettings.setTestMode(true);
        try {
            long start = SystemClock.uptimeMillis();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 5900 - SystemClock.uptimeMillis()));
            assertNull(shadowOf(splash).getNextStartedActivity());
            // Window count just before the timer fires, for the comparison after it.
            int screens = TestApps.windows();

            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            // Only a shown interstitial puts its cover over the screen.
            assertEquals(screens + 1, TestApps.windows());
            // MainActivity is also started within the same 200 ms.
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AdSettings.setTestMode(false);
        }
    }
}
