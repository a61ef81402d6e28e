package com.cyvolia.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvolia.app.MyApplication;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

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
        final ArrayList<String> names;
        final List<String> loaded = new ArrayList<>();
        Object ad;
        int failures;

        Recorder(String... names) {
            this.names = new ArrayList<>(Arrays.asList(names));
        }

        @Override
        public ArrayList<String> getAdIds() {
            return names;
        }

        @Override
        protected void onAdLoaded(String adName, Object ad) {
            loaded.add(adName);
            this.ad = ad;
        }

        @Override
        protected void onAllFailed() {
            failures++;
        }
    }

    static Recorder run(String placement, Recorder recorder) {
        new AdLoader(placement, recorder).start(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    @After
    public void noFill() {
        MobileAds.setTestMode(false);
    }

    @Test
    public void atNoFillTheWholeListEndsInOneFailure() {
        // Three names with unit ids in localadid.txt, one without, and a Facebook name that is
        // dropped while no Facebook app is installed.
        Recorder recorder = run("SPLASH", new Recorder("admob_inter_1", "admob_native_7", "fb_native_1", "admob_inter_2", "admob_inter_3"));

        assertEquals(1, recorder.failures);
        assertTrue(recorder.loaded.isEmpty());
    }

    @Test
    public void withFillTheFirstNameWithAUnitIdLoads() {
        MobileAds.setTestMode(true);
        // admob_inter_9 has no unit id for SPLASH, so the loader goes on to admob_inter_2.
        Recorder recorder = run("SPLASH", new Recorder("admob_inter_9", "admob_inter_2", "admob_inter_3"));

        assertEquals(Arrays.asList("admob_inter_2"), recorder.loaded);
        assertTrue(recorder.ad instanceof InterstitialAd);
        assertEquals(0, recorder.failures);
    }

    @Test
    public void resultPageAdsAreKeptPerPositionUntilDestroyed() {
        MyApplication app = MyApplication.getInstance();
        app.prepareAds();
        app.preloadAd("RESULT_PAGE_CARD_JUNK_CLEAN");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MyApplication.getAd("RESULT_PAGE_CARD_JUNK_CLEAN"));

        MobileAds.setTestMode(true);
        app.loadAd("RESULT_PAGE_CARD_POWER_SAVE");
        app.addInterstitialFullPosition("RESULT_PAGE_CARD_PHONE_BOOST");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyApplication.getAd("RESULT_PAGE_CARD_POWER_SAVE") instanceof AdView);
        assertTrue(MyApplication.getAd("RESULT_PAGE_CARD_PHONE_BOOST") instanceof AdView);
        assertNull(MyApplication.getAd("RESULT_PAGE_CARD_CLEAN_NOTIFI"));

        MyApplication.destroyAd("RESULT_PAGE_CARD_POWER_SAVE");
        MyApplication.destroyAd("RESULT_PAGE_CARD_PHONE_BOOST");
        assertNull(MyApplication.getAd("RESULT_PAGE_CARD_POWER_SAVE"));
    }
}
