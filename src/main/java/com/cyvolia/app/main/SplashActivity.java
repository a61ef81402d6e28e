package com.cyvolia.app.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvolia.app.ads.AdCallback;
import com.cyvolia.app.ads.AdLoader;
import com.cyvolia.app.ads.NativeAdBinder;
import com.cyvolia.app.base.BaseActivity;
import com.cyvolia.app.settings.RemoteConfig;
import com.cyvolia.app.view.DiyText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows the logo animation while splash ads load. After 6 seconds it shows whichever ad is held,
 * or opens MainActivity.
 */
public class SplashActivity extends BaseActivity {

    private Handler splashHandler;

    private boolean resumed = false;

    private ImageView logoImage;
    private Object adObject;
    private View adLayout;

    private FrameLayout adContainer;
    private boolean adLoaded = false;

    /**
     * Rotates 360 degrees around Y over 1200 ms after a 1500 ms delay. The name text starts
     * animating about 2.7 s after this call.
     */
    private void startLogoRotation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(logoImage, "rotationY", 0f, 180f, 360f);
        animator.setDuration(1200);
        animator.setStartDelay(1500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DiyText name = findViewById(R.id.tv_name);
                name.startShimmer(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * CLEAR_TOP plus finish keeps the splash out of the back stack.
     */
    private void goToMain() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Each loaded ad overwrites adObject. Only the ad held when the 6 s timer fires is shown.
     */
    private void loadAds() {
        AdLoader adLoader = new AdLoader("SPLASH", new AdCallback() {
            @Override
            public ArrayList<String> getAdIds() {
                ArrayList<String> adIds = new ArrayList<>();
                adIds.add("admob_inter_1");
                adIds.add("admob_inter_2");
                adIds.add("admob_inter_3");
                return adIds;
            }

            @Override
            protected void onAdLoaded(String adName, Object ad) {
                adObject = ad;
            }

            // Leaves adObject null, so the timer goes straight to MainActivity.
            @Override
            protected void onAllFailed() {
            }

            // Closing a full-screen ad is the only way forward for those branches.
            @Override
            public void onAdClosed(String adName) {
                super.onAdClosed(adName);
                goToMain();
            }

            // Only for a NativeAd: a click cancels the dismiss timer. adLoaded then makes the next
            // onResume open MainActivity.
            @Override
            public void onAdClicked(String adName, String placement) {
                super.onAdClicked(adName, placement);
                if (adObject instanceof NativeAd) {
                    splashHandler.removeMessages(0);
                    adLoaded = true;
                }
            }
        });
        adLoader.start(this);
    }


    private void showFacebookAd() {
        NativeAdBinder binder = new NativeAdBinder();
        ViewGroup adView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.fb_splash_layout, null);
        NativeAdLayout layout = new NativeAdLayout(this);
        binder.bindFacebookAd((NativeAd) adObject, layout, adView, "SPLASH");
        TextView textView = adView.findViewById(R.id.native_ad_social_context);
        textView.setText(((NativeAd) adObject).getAdSocialContext());
        layout.addView(adView);
        adContainer.addView(layout);
        adLayout.setVisibility(View.VISIBLE);
        // Message 0 opens MainActivity if resumed, otherwise finishes. The delay comes from remote
        // config.
        splashHandler.sendEmptyMessageDelayed(0, RemoteConfig.getInstance().getSplashFbDismissTime());
    }

    private void showAdmobAd() {
        NativeAdBinder binder = new NativeAdBinder();
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(this).inflate(R.layout.admob_splash_layout, null);
        binder.bindAdmobAd((UnifiedNativeAd) adObject, adView);
        adContainer.addView(adView);
        adLayout.setVisibility(View.VISIBLE);
        splashHandler.sendEmptyMessageDelayed(0, RemoteConfig.getInstance().getSplashFbDismissTime());
    }

    /**
     * Back is ignored, so the splash is left only by skip, timer, ad close or ad click.
     */
    @Override
    public void onBackPressed() {
        // no back pressed
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_skip) {
            goToMain();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        adContainer = findViewById(R.id.ad_layout);
        adLayout = findViewById(R.id.show_ad_layout);
        logoImage = findViewById(R.id.tv_icon);

        findViewById(R.id.btn_skip).setOnClickListener(this);

        android.support.g.e.a.UsageRecord.countLaunch();

        // Posted so the logo is laid out before it starts rotating.
        logoImage.post(new Runnable() {
            @Override
            public void run() {
                startLogoRotation();
            }
        });
        splashHandler = new SplashHandler(this);
        // When the app is in the background after 6000 ms, pending work is dropped and the splash
        // finishes without opening MainActivity.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    if (adObject != null) {
                        // The InterstitialAd branch continues through onAdClosed. The NativeAd and
                        // UnifiedNativeAd branches arm the message-0 timer instead.
                        if (adObject instanceof com.google.android.gms.ads.InterstitialAd) {
                            ((com.google.android.gms.ads.InterstitialAd) adObject).show();
                        } else if (adObject instanceof InterstitialAd) {
                            ((InterstitialAd) adObject).show();
                        } else if (adObject instanceof NativeAd) {
                            showFacebookAd();
                        } else if (adObject instanceof UnifiedNativeAd) {
                            showAdmobAd();
                        }
                    } else {
                        goToMain();
                    }
                } else {
                    splashHandler.removeCallbacksAndMessages(null);
                    finish();
                }
            }
        }, 6000);
        loadAds();

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("启动页展示", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 6 s runnable and the dismiss message so neither runs after destroy.
        splashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        // Cleared before super so callbacks arriving while paused see the background state.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        if (adLoaded) {
            goToMain();
        }
    }

    /**
     * Static with a WeakReference so queued messages don't keep the activity alive. Messages for a
     * collected or finishing activity are ignored.
     */
    private static class SplashHandler extends Handler {
        WeakReference<SplashActivity> activityRef;

        SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 0:
                        if (activity.resumed) {
                            activity.goToMain();
                        } else {
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
