/*
 * Drives AdLoader through the Recorder callback at three fill states set by the ad SDKs' test
 * modes: no fill (the default, restored after every test), Facebook fill and Google fill. run
 * starts a loader and idles the main looper once, so a load must finish within the tasks already
 * due for the assertions to see it. Whether a Facebook app is installed decides whether fb names
 * are tried at all. The last test goes through MyApplication's per-placement ad store instead of a
 * direct loader.
 */
package com.cyvolia.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvolia.app.MyApplication;
import com.cyvolia.app.utils.TestApps;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /** Records what the loader reports, for the ad names it is given. */
    static class Recorder extends AdCallback {
        /**
         * An empty list, as from Recorder(), offers the loader no names of the caller's own.
         */
        final ArrayList<String> names;
        final List<String> loaded = new ArrayList<>();
        Object ad;
        int failures;

        Recorder(String... names) {
            // Copied into a mutable ArrayList because getAdIds hands out this list itself.
            this.names = new ArrayList<>(Arrays.asList(names));
        }

        @Override
        public ArrayList<String> getAdIds() {
            return names;
        }

        @Override
        protected void onAdLoaded(String adName, Object ad) {
            loaded.add(adName);
            // Only the latest ad is kept, while loaded keeps every reported name, so a second
            // success would show as two entries.
            this.ad = ad;
        }

        @Override
        protected void onAllFailed() {
            // Counted rather than flagged, so a loader that reported failure twice in one walk
            // would fail the tests that expect 1.
            failures++;
        }
    }

    /**
     * idle runs only tasks due now, so a loader that waited on a delayed task would not finish
     * here.
     */
    static Recorder run(String placement, Recorder recorder) {
        new AdLoader(placement, recorder).start(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    /**
     * Restores no fill after every test, so each test starts from the same state whatever the
     * previous one switched on.
     */
    @After
    public void noFill() {
        MobileAds.setTestMode(false);
        AdSettings.setTestMode(false);
    }

    private static final String[] PLACEMENTS = {"SPLASH", "ASSISTANT", "RESULT_PAGE_CARD_JUNK_CLEAN",
            "RESULT_PAGE_CARD_PHONE_BOOST", "RESULT_PAGE_CARD_POWER_SAVE", "RESULT_PAGE_CARD_CLEAN_NOTIFI"};

    @Test
    public void atNoFillEveryPlacementWalksItsWholeListToOneFailure() throws Exception {
        // With a Facebook app installed the fb names are tried too, so the whole list, including
        // them, must fail before the single onAllFailed.
        TestApps.install("com.facebook.katana", "Facebook", 0);
        for (String placement : PLACEMENTS) {
            Recorder recorder = run(placement, new Recorder());
            // The placement is the assertion message, naming the one that broke.
            assertEquals(placement, 1, recorder.failures);
            assertTrue(recorder.loaded.isEmpty());
        }
        // A placement that the shipped data does not name falls back to its caller's list.
        assertNull(android.support.g.e.a.AdPlacements.getInstance().getAdNames("EXTERNAL", false));
    }

    @Test
    public void facebookNamesLoadFirstButOnlyWithAFacebookApp() {
        // Facebook fills, but no Facebook app is installed yet, so fb names are skipped and the
        // walk ends in one failure.
        AdSettings.setTestMode(true);
        Recorder recorder = run("SPLASH", new Recorder());
        assertEquals(1, recorder.failures);
        assertTrue(recorder.loaded.isEmpty());

        TestApps.install("com.facebook.katana", "Facebook", 0);
        recorder = run("SPLASH", new Recorder());
        // After the install, fb_inter_1 is the first SPLASH name and loads, and the walk stops at
        // that first success.
        assertEquals(Arrays.asList("fb_inter_1"), recorder.loaded);
        assertTrue(recorder.ad instanceof com.facebook.ads.InterstitialAd);
    }

    @Test
    public void googleFillLoadsTheFirstGoogleNameAfterTheFailedFacebookOnes() {
        TestApps.install("com.facebook.katana", "Facebook", 0);
        MobileAds.setTestMode(true);
        // The caller's admob_inter_1 is not what loads: admob_native_1, from the SPLASH list, is
        // the first Google name tried once the Facebook names fail.
        Recorder recorder = run("SPLASH", new Recorder("admob_inter_1"));

        assertEquals(Arrays.asList("admob_native_1"), recorder.loaded);
        assertTrue(recorder.ad instanceof UnifiedNativeAd);
        // A success ends the walk without calling onAllFailed.
        assertEquals(0, recorder.failures);
    }

    @Test
    public void resultPageAdsAreKeptPerPositionUntilDestroyed() {
        MyApplication app = MyApplication.getInstance();
        app.prepareAds();
        app.preloadAd("RESULT_PAGE_CARD_JUNK_CLEAN");
        shadowOf(Looper.getMainLooper()).idle();
        // At no fill the preload leaves nothing stored for JUNK_CLEAN.
        assertNull(MyApplication.getAd("RESULT_PAGE_CARD_JUNK_CLEAN"));

        MobileAds.setTestMode(true);
        app.loadAd("RESULT_PAGE_CARD_POWER_SAVE");
        // addInterstitialFullPosition also stores a native ad for PHONE_BOOST, as the assertion
        // below shows.
        app.addInterstitialFullPosition("RESULT_PAGE_CARD_PHONE_BOOST");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyApplication.getAd("RESULT_PAGE_CARD_POWER_SAVE") instanceof UnifiedNativeAd);
        assertTrue(MyApplication.getAd("RESULT_PAGE_CARD_PHONE_BOOST") instanceof UnifiedNativeAd);
        // Only requested positions are filled, and CLEAN_NOTIFI was never requested.
        assertNull(MyApplication.getAd("RESULT_PAGE_CARD_CLEAN_NOTIFI"));

        // destroyAd removes the stored ad, so getAd returns null afterwards.
        MyApplication.destroyAd("RESULT_PAGE_CARD_POWER_SAVE");
        MyApplication.destroyAd("RESULT_PAGE_CARD_PHONE_BOOST");
        assertNull(MyApplication.getAd("RESULT_PAGE_CARD_POWER_SAVE"));
    }
}
