/*
 * Checks AdCallback's click and impression handling through a minimal anonymous subclass whose
 * container is a plain FrameLayout, with windows() counting the windows the callback adds. Every
 * blocking view is timed, and idling the main looper past 2 s removes all of them together.
 */
package com.cyvolia.app.ads;

import static com.cyvolia.app.utils.TestApps.windows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdCallbackTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void facebookClicksCoverForTheConfiguredTime() {
        // Final, so the anonymous subclass can return it from getContainer.
        final FrameLayout container = new FrameLayout(context);
        AdCallback callback = new AdCallback() {
            @Override
            protected void onAdLoaded(String adName, Object ad) {
            }

            @Override
            protected void onAllFailed() {
            }

            @Override
            public FrameLayout getContainer() {
                return container;
            }
        };

        // A Facebook click blocks the screen for getAdBackInterval (2 s), except on the charge screen
        // and for other networks.
        callback.onAdClicked("admob_banner_3", "SPLASH");
        // Neither this ASSISTANT click nor the admob click before it adds a window. Only the fb_
        // name on another placement does.
        callback.onAdClicked("fb_native_1", "ASSISTANT");
        assertEquals(0, windows());
        callback.onAdClicked("fb_native_1", "SPLASH");
        assertEquals(1, windows());

        // A Facebook impression covers the native ad (or the screen, for an interstitial) for
        // getAdCoverInterval (2 s).
        callback.blockClicks("fb_native_1", "SPLASH");
        // A native name adds its cover as a child of getContainer, not as a window.
        assertEquals(1, container.getChildCount());
        // An interstitial name covers with a window instead, so together with the click blocker
        // two windows are open.
        callback.blockClicks("fb_inter_1", "SPLASH");
        assertEquals(2, windows());

        // 2100 ms is just past both 2 s intervals, so the click blocker, the window cover and the
        // container cover are all gone at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(0, windows());
        assertEquals(0, container.getChildCount());
    }
}
