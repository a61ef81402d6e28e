package com.cyvolia.app.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.ads.AdCallback;
import com.cyvolia.app.ads.NativeAdBinder;
import com.cyvolia.app.settings.RemoteConfig;

import java.util.ArrayList;

/**
 * Builds AdCallbacks. One puts a loaded ad into the given LinearLayout. The other keeps the loaded
 * object in the static interstitialAd.
 */
public class AdCallbacks {
    /**
     * Static, so it outlives AdCallbacks instances until clearInterstitialAd runs or a newer load
     * overwrites it.
     */
    public static Object interstitialAd;
    private AdCallback createBannerListener(final LinearLayout container) {
        return new AdCallback() {


            // Recreated on each onAdLoaded. getContainer returns null before the first load.
            FrameLayout adView = null;

            @Override
            public ArrayList<String> getAdIds() {
                ArrayList<String> adIds = new ArrayList<>();
                adIds.add("admob_banner_3");
                return adIds;
            }

            @Override
            public void onAdLoaded(String adName, Object adObject) {
                adView = new FrameLayout(container.getContext());
                adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                if (adObject instanceof AdView) {
                    // The AdView goes into a layout_250 wrapper added straight to container. The
                    // adView frame stays empty in this branch.
                    FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.layout_250, null);
                    frameLayout.addView((View) adObject);
                    container.removeAllViews();
                    container.addView(frameLayout);
                } else if (adObject instanceof NativeAd) {
                    LayoutInflater inflater;
                    int layoutRes;
                    // A style of 1 selects external_facebook, and any other value selects
                    // external_facebook2.
                    if (RemoteConfig.getInstance().getExmStyle() == 1) {
                        inflater = LayoutInflater.from(MyApplication.getInstance().getApplicationContext());
                        layoutRes = R.layout.external_facebook;
                    } else {
                        inflater = LayoutInflater.from(MyApplication.getInstance().getApplicationContext());
                        layoutRes = R.layout.external_facebook2;
                    }
                    // Passing container with attachToRoot false gives the view container's layout
                    // params without adding it there.
                    ViewGroup facebookView = (ViewGroup) inflater.inflate(layoutRes, container, false);
                    NativeAdLayout nativeAdLayout = new NativeAdLayout(adView.getContext());
                    new NativeAdBinder().bindFacebookAd((NativeAd) adObject, nativeAdLayout, facebookView, "SCANNING");
                    nativeAdLayout.addView(facebookView);
                    adView.removeAllViews();
                    adView.addView(nativeAdLayout);
                    adView.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                } else if (adObject instanceof UnifiedNativeAd) {
                    NativeAdBinder binder = new NativeAdBinder();
                    // This local shadows the field, so the FrameLayout is reached as this.adView.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(this.adView.getContext()).inflate(R.layout.external_admob, null);
                    binder.bindAdmobAd((UnifiedNativeAd) adObject, adView);
                    this.adView.removeAllViews();
                    this.adView.addView(adView);
                    this.adView.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(this.adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    // Unknown ad types return before the container is made visible, and its
                    // earlier content is kept.
                    return;
                }
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(String adName, String placement) {
                super.onAdClicked(adName, placement);
                io.fabric.sdk.android.services.c.FeatureSwitches.getInstance().countAdClick();
            }

            @Override
            protected void onAllFailed() {

            }

            @Override
            public AdSize getAdSize() {
                return AdSize.MEDIUM_RECTANGLE;
            }

            @Override
            public FrameLayout getContainer() {
                return adView;
            }
        };
    }

    private AdCallback createInterstitialListener() {
        return new AdCallback() {
            @Override
            public ArrayList<String> getAdIds() {
                ArrayList<String> ids = new ArrayList<>();
                //这里只用到全屏这一个广告
                ids.add("admob_inter_1");
                return ids;
            }

            @Override
            protected void onAdLoaded(String adName, Object ad) {
                // Each load replaces any earlier object.
                interstitialAd = ad;
            }

            @Override
            protected void onAllFailed() {
            }
        };


    }

    private Object getInterstitialAd() {
        return interstitialAd;
    }

    private void clearInterstitialAd() {
        interstitialAd = null;
    }
}
