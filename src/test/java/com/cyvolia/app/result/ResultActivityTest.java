/*
 * Tests ResultActivity, the page shown after a feature runs. open builds the page from result_type
 * (1 junk clean, 2 boost, 3 battery saver, 4 notifications), the ad position and the feature's
 * extras. shown joins the visible header texts with |, so each case compares as one string. A zero
 * size switches to the already-done wording, a boost with no measured size shows a random
 * estimate, and the TO extra decides whether back returns to MainActivity. The ad tests first load
 * an ad for a position through MyApplication, and the page then shows the ad loaded for its
 * from_adpostion.
 */
package com.cyvolia.app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.app.MyApplication;
import com.cyvolia.app.main.MainActivity;
import com.cyvolia.app.utils.SizeFormatter;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.utils.TestApps;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private static ResultActivity open(int type, String position, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtras(extras);
        intent.putExtra("result_type", type).putExtra("from_adpostion", position);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /** Title, value, unit and description as shown; a hidden view shows nothing. */
    private static String shown(ResultActivity page) {
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.txt_result_title, R.id.txt_values, R.id.txt_unit, R.id.txt_desc}) {
            TextView view = page.findViewById(id);
            texts.append(view.getVisibility() == View.VISIBLE ? view.getText() : "").append('|');
        }
        return texts.toString();
    }

    @Test
    public void showsWhatEachFeaturePassed() {
        long cleaned = 5L * 1024 * 1024;
        // A 5 MB clean shows the value and unit with Cleaned. The expected text is built from
        // SizeFormatter, so it follows that class's rounding.
        assertEquals("Junk Clean|" + SizeFormatter.formatSizeValue(cleaned) + "|" + SizeFormatter.getSizeUnit(cleaned) + "|Cleaned|",
                shown(open(1, "RESULT_PAGE_CARD_JUNK_CLEAN", new Intent().putExtra("result_value", cleaned))));
        // With 0 bytes, the value and unit are hidden and only the already-clean message remains.
        assertEquals("Junk Clean|||Your phone is already clean|",
                shown(open(1, "RESULT_PAGE_CARD_JUNK_CLEAN", new Intent().putExtra("result_value", 0L))));

        long freed = 300L * 1024 * 1024;
        assertEquals("Phone Boost|" + SizeFormatter.formatSizeValue(freed) + "|" + SizeFormatter.getSizeUnit(freed) + "|Freed up|",
                shown(open(2, "RESULT_PAGE_CARD_PHONE_BOOST", new Intent().putExtra("result_value", freed).putExtra("isBoosted", false))));
        // isBoosted true with 0 hides the numbers and says already boosted; the next test leaves
        // isBoosted out.
        assertEquals("Phone Boost|||Your phone is already boosted|",
                shown(open(2, "RESULT_PAGE_CARD_PHONE_BOOST", new Intent().putExtra("result_value", 0L).putExtra("isBoosted", true))));

        // Battery saver and notifications take result_value as a string that goes into the
        // description or the value text, and the unit stays empty.
        assertEquals("Battery Saver|Optimized||4 apps hibernated, battery life extended|",
                shown(open(3, "RESULT_PAGE_CARD_POWER_SAVE", new Intent().putExtra("result_value", "4"))));
        assertEquals("Junk Notifications|7 notifications||Cleaned|",
                shown(open(4, "RESULT_PAGE_CARD_CLEAN_NOTIFI", new Intent().putExtra("result_value", "7"))));
    }

    @Test
    public void boostWithoutAMeasuredSizeShowsAnEstimateInMegabytes() {
        // Without isBoosted, a zero size is replaced by an estimate from 100 to 299 MB.
        ResultActivity page = open(2, "RESULT_PAGE_CARD_PHONE_BOOST", new Intent().putExtra("result_value", 0L));
        int megabytes = Integer.parseInt(((TextView) page.findViewById(R.id.txt_values)).getText().toString());
        assertTrue(megabytes >= 100 && megabytes < 300);
        assertEquals("MB", ((TextView) page.findViewById(R.id.txt_unit)).getText().toString());
    }

    @Test
    public void backGoesToMainOnlyWhenThePageWasOpenedFromOutside() {
        // TO_MAIN marks a page opened from outside the app, so back starts MainActivity before
        // finishing.
        ResultActivity fromBar = open(1, "RESULT_PAGE_CARD_JUNK_CLEAN", new Intent().putExtra("result_value", 0L).putExtra("TO", "TO_MAIN"));
        fromBar.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(fromBar).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromBar.isFinishing());

        ResultActivity fromApp = open(3, "RESULT_PAGE_CARD_POWER_SAVE", new Intent().putExtra("result_value", "2"));
        // Without TO, the back arrow only finishes the page.
        fromApp.findViewById(R.id.img_back).performClick();
        assertNull(shadowOf(fromApp).getNextStartedActivity());
        assertTrue(fromApp.isFinishing());
    }

    /**
     * Loads an ad for the position and idles the main looper so the load's callbacks run before
     * the page opens.
     */
    private static void load(String position) {
        MyApplication.getInstance().loadAd(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheFacebookAdThatTheFeatureLoadedUnderItsCovers() {
        // The package is installed first, and test mode is on only while loading; finally switches
        // it off so other tests run with the default.
        TestApps.install("com.facebook.katana", "Facebook", 0);
        AdSettings.setTestMode(true);
        try {
            load("RESULT_PAGE_CARD_POWER_SAVE");
        } finally {
            AdSettings.setTestMode(false);
        }
        // The page opened for the same position picks up the ad loaded above.
        ResultActivity page = open(3, "RESULT_PAGE_CARD_POWER_SAVE", new Intent().putExtra("result_value", "2"));
        FrameLayout adLayout = page.findViewById(R.id.ad_layout);
        assertTrue(adLayout.getChildAt(0) instanceof NativeAdLayout);
        assertEquals("IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID", ((TextView) page.findViewById(R.id.nativeAdTitle)).getText().toString());
        // The impression covers the ad; a click blocks the screen, each for two seconds.
        assertEquals(2, adLayout.getChildCount());
        // The call to action adds one blocking window and the impression added a cover inside
        // adLayout. Both last two seconds, so idling for 2100 ms removes both.
        int screens = TestApps.windows();
        page.findViewById(R.id.nativeAdCallToAction).performClick();
        assertEquals(screens + 1, TestApps.windows());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1, adLayout.getChildCount());
        assertEquals(screens, TestApps.windows());
    }

    @Test
    public void showsTheGoogleNativeAdThatTheFeatureLoaded() {
        // Test mode is on only while loading, and the headline checked is the one that test mode
        // serves.
        MobileAds.setTestMode(true);
        try {
            load("RESULT_PAGE_CARD_JUNK_CLEAN");
        } finally {
            MobileAds.setTestMode(false);
        }
        ResultActivity page = open(1, "RESULT_PAGE_CARD_JUNK_CLEAN", new Intent().putExtra("result_value", 0L));
        FrameLayout adLayout = page.findViewById(R.id.ad_layout);
        assertTrue(adLayout.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals("ca-app-pub-3940256099942544/2247696110", ((TextView) page.findViewById(R.id.ad_headline)).getText().toString());
    }
}
