/*
 * Loads one test ad from each SDK and binds it into every layout the app uses for that network.
 * Each binding is checked for its title or headline, for Facebook's AdChoices view, and for click
 * registration reaching the SDK listener. One ad is reused across all layouts, so binding must
 * work repeatedly on the same ad, and each layout contributes exactly one counted click, so the
 * totals equal the layout counts. clicks and admobAd are instance fields because the anonymous
 * listeners write them.
 */
package com.cyvolia.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdBinderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Starts at 0 in every test because JUnit creates a new instance per test method.
     */
    private int clicks;
    private UnifiedNativeAd admobAd;

    @After
    public void noFill() {
        // Restores no fill so later tests see empty loads again.
        AdSettings.setTestMode(false);
        MobileAds.setTestMode(false);
    }

    @Test
    public void facebookAdIsBoundIntoEachFacebookLayout() {
        // In test mode the loaded ad's title equals the unit id passed here, which the assertion
        // below relies on.
        AdSettings.setTestMode(true);
        NativeAd ad = new NativeAd(context, "fb-unit");
        ad.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad a) {
            }

            public void onError(Ad a, AdError e) {
            }

            public void onAdLoaded(Ad a) {
            }

            public void onAdClicked(Ad a) {
                clicks++;
            }

            public void onLoggingImpression(Ad a) {
            }
        });
        // MediaCacheFlag.ALL asks for all media to be cached with the load, and the idle after it
        // lets the load complete.
        ad.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        shadowOf(Looper.getMainLooper()).idle();

        for (int layout : new int[]{R.layout.external_facebook, R.layout.external_facebook2, R.layout.fb_splash_layout, R.layout.fb_ad_result, R.layout.fb_ad_charge}) {
            ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
            // A fresh NativeAdLayout per pass gives each binding its own container.
            NativeAdLayout container = new NativeAdLayout(context);
            // Click type 0 (the default) registers the call-to-action button alone.
            new NativeAdBinder().bindFacebookAd(ad, container, adView, "RESULT_PAGE_CARD");

            assertEquals("fb-unit", ((TextView) adView.findViewById(R.id.nativeAdTitle)).getText().toString());
            FrameLayout choices = adView.findViewById(R.id.ad_choice_root);
            // The AdChoices view must be the first child of ad_choice_root.
            assertTrue(choices.getChildAt(0) instanceof AdOptionsView);
            adView.findViewById(R.id.nativeAdTitle).performClick();
            // The title click is not registered under click type 0, so only the call-to-action
            // counts: one per layout, five in all.
            adView.findViewById(R.id.nativeAdCallToAction).performClick();
        }
        assertEquals(5, clicks);
    }

    @Test
    public void admobAdIsBoundIntoEachAdmobLayout() {
        MobileAds.setTestMode(true);
        // The listener only stores the ad, and the idle below must have run it before the loop
        // reads admobAd.
        new AdLoader.Builder(context, "admob-unit").forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                admobAd = ad;
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                clicks++;
            }
        }).build().loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();

        for (int layout : new int[]{R.layout.external_admob, R.layout.admob_splash_layout, R.layout.admob_ad_result, R.layout.admob_ad_charge}) {
            // Each layout's root must be a UnifiedNativeAdView, or the cast throws
            // ClassCastException.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(layout, null);
            new NativeAdBinder().bindAdmobAd(admobAd, adView);

            assertEquals("admob-unit", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
            // One ad_btn click per layout across the four layouts gives the total of 4.
            adView.findViewById(R.id.ad_btn).performClick();
        }
        assertEquals(4, clicks);
    }
}
