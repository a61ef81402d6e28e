/*
 * Opens the Erty and Iopa activities under Robolectric and drives their main looper through fixed
 * delays to check which views are animated, shown or hidden. assertPanelToggles opens a panel,
 * closes it and checks that each toggle stores the feature's flag in Prefs under the enum name.
 * The last test switches both features off through the FeatureSwitches singleton and expects each
 * screen to finish in onCreate. It then switches only BSR back on, so ASB stays off after that
 * test.
 */
package io.fabric.sdk.android.services.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fast_cache_junk_cleaner.booster_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import io.fabric.sdk.android.services.c.Feature;
import io.fabric.sdk.android.services.c.FeatureSwitches;
import io.fabric.sdk.android.services.persistence.Prefs;

@RunWith(RobolectricTestRunner.class)
public class FeatureScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> screen) {
        // setup() runs the full start of the activity; idling the looper then runs whatever it
        // posted during startup.
        T activity = Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertPanelToggles(Activity activity, int openArea, int panel, Feature feature) {
        activity.findViewById(openArea).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(panel).getVisibility());
        activity.findViewById(panel).performClick();
        assertEquals(View.GONE, activity.findViewById(panel).getVisibility());
        // The default given is the opposite of the expected value, so the assertion passes only if
        // closing actually stored false.
        assertFalse(Prefs.getBoolean(activity, feature.name(), true));
        activity.findViewById(openArea).performClick();
        activity.findViewById(panel).performClick();
        // A second open and close flips the stored flag back to true, again checked against an
        // opposite default.
        assertTrue(Prefs.getBoolean(activity, feature.name(), false));
    }

    @Test
    public void ertyOpensAnimatesTogglesAndCloses() {
        Erty erty = open(Erty.class);

        // sadds must already carry an animation right after opening, and xczx starts with the text
        // " - ".
        assertNotNull(erty.findViewById(R.id.sadds).getAnimation());
        assertEquals(" - ", ((android.widget.TextView) erty.findViewById(R.id.xczx)).getText().toString());
        // xzcaf is visible only once 4 s of posted work has run; clicking it then closes the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, erty.findViewById(R.id.xzcaf).getVisibility());
        assertPanelToggles(erty, R.id.vxzcz, R.id.gsdcfxcc, Feature.BSR);

        erty.findViewById(R.id.xzcaf).performClick();
        assertTrue(erty.isFinishing());
    }

    @Test
    public void iopaOpensAnimatesTogglesAndCloses() {
        Iopa iopa = open(Iopa.class);

        // One card a second slides across; by 5 s each of the five has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        for (int card : new int[]{R.id.iiii, R.id.rrrr, R.id.tttt, R.id.yyyy, R.id.uuuu}) {
            // A positive translationY shows each card has moved from its start.
            assertTrue(iopa.findViewById(card).getTranslationY() > 0);
        }
        // At 6 s the moving image leaves and the rotating one takes its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, iopa.findViewById(R.id.oooo).getVisibility());
        assertEquals(View.VISIBLE, iopa.findViewById(R.id.pppp).getVisibility());
        assertEquals(View.VISIBLE, iopa.findViewById(R.id.wwww).getVisibility());
        assertPanelToggles(iopa, R.id.cccc, R.id.dddd, Feature.ASB);

        iopa.findViewById(R.id.wwww).performClick();
        assertTrue(iopa.isFinishing());
    }

    @Test
    public void withEveryFeatureOffTheScreensCloseAtOnce() {
        FeatureSwitches.getInstance().setOn(Feature.BSR, false);
        FeatureSwitches.getInstance().setOn(Feature.ASB, false);

        for (Class<? extends Activity> screen : Arrays.asList(Erty.class, Iopa.class)) {
            // Only create() is called, so any finish must come from onCreate itself.
            Activity activity = Robolectric.buildActivity(screen).create().get();
            // A device refuses an activity whose onCreate skipped super.onCreate.
            assertTrue((Boolean) ReflectionHelpers.getField(activity, "mCalled"));
            assertTrue(activity.isFinishing());
        }

        FeatureSwitches.getInstance().setOn(Feature.BSR, true);
        // With BSR on again Erty stays open, so the switch alone decided the earlier finish.
        assertFalse(open(Erty.class).isFinishing());
    }
}
