/*
 * Shows the outcome screen after a clean, boost, power-save or notification-clean run, with an
 * optional ad below it. onCreate reads the ad position key "from_adpostion" from the intent. It
 * picks the layout with or without an ad slot, depending on whether MyApplication holds a usable
 * ad under that key, then calls readIntent, setupViews and showAd in that order. setupViews must
 * run before showAd because it assigns adLayout. The ad and its container are shared through
 * MyApplication statics and released there on back press and on destroy. Each resume logs an
 * analytics event naming the result type.
 */
package com.cyvolia.app.result;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.ads.NativeAdBinder;
import com.cyvolia.app.base.BaseActivity;
import com.cyvolia.app.utils.SizeFormatter;

import java.util.Random;

public class ResultActivity extends BaseActivity {


    /**
     * Selects the screen content: 1 clean, 2 boost, 3 power save, 4 notification clean. readIntent
     * falls back to 1 when the extra is missing.
     */
    private int resultType;
    private String resultValue;
    /**
     * Both sizes come from the long extra "result_value" and are shown through SizeFormatter; they
     * stay 0 when the extra is absent or not a long.
     */
    private long cleanedSize;
    private long boostedSize;
    /**
     * Assigned in setupViews and null before it, which is why onCreate calls showAd after
     * setupViews.
     */
    private FrameLayout adLayout;

    /**
     * Key passed to MyApplication.getAd and destroyAd; null when the intent lacks
     * "from_adpostion".
     */
    private String adPosition;

    private void showAd() {
        if (MyApplication.getAd(adPosition) == null) {
            return;
        }

        // onBackPressed and onDestroy reset this shared reference to null.
        MyApplication.adContainer = adLayout;

        // Clean any existing content.
        adLayout.removeAllViews();


        // Only this branch calls destroyAd as soon as the view is attached. The NativeAd and UnifiedNativeAd
        // branches leave that to onBackPressed and onDestroy.
        if (MyApplication.getAd(adPosition) instanceof AdView) {
            adLayout.addView((View) MyApplication.getAd(adPosition));
            MyApplication.destroyAd(adPosition);
        } else if (MyApplication.getAd(adPosition) instanceof NativeAd) {

            NativeAdBinder binder = new NativeAdBinder();
            // Inflated without a parent, bound by NativeAdBinder, then wrapped in a NativeAdLayout
            // before it enters adLayout. The "RESULT_PAGE_CARD" tag is handed to the binder as
            // written.
            ViewGroup adView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.fb_ad_result, null);

            NativeAdLayout nativeAdLayout = new NativeAdLayout(this);
            binder.bindFacebookAd((NativeAd) MyApplication.getAd(adPosition), nativeAdLayout, adView, "RESULT_PAGE_CARD");
            nativeAdLayout.addView(adView);

            adLayout.addView(nativeAdLayout);
        } else if (MyApplication.getAd(adPosition) instanceof UnifiedNativeAd) {


            NativeAdBinder binder = new NativeAdBinder();
            // The root of admob_ad_result must be a UnifiedNativeAdView, or this cast throws.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(this).inflate(R.layout.admob_ad_result, null);
            binder.bindAdmobAd((UnifiedNativeAd) MyApplication.getAd(adPosition), adView);
            adLayout.addView(adView);
        }
    }

    /**
     * The one extra "result_value" is read as a long for types 1 and 2 and as a string for every
     * other type.
     */
    private void readIntent() {
        if (getIntent() == null) {
            return;
        }

        resultType = getIntent().getIntExtra("result_type", 1);
        // For types 1 and 2 the extra is a long, so getStringExtra yields null here and
        // resultValue stays null.
        resultValue = getIntent().getStringExtra("result_value");

        //Clean
        if (resultType == 1) {
            // A missing extra gives 0, which setupViews shows as the "nothing cleaned" message.
            cleanedSize = getIntent().getLongExtra("result_value", 0);
        }
        //Boost
        else if (resultType == 2) {
            boostedSize = getIntent().getLongExtra("result_value", 0);
        }
        else {
            resultValue = getIntent().getStringExtra("result_value");
        }
    }

    private void setupViews() {
        findViewById(R.id.img_back).setOnClickListener(this);

        View contentLayout = findViewById(R.id.content_layout);
        // The content block grows from zero to full size on both axes together over 1000 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.play(animatorX).with(animatorY);
        set.start();

        TextView titleText = findViewById(R.id.txt_result_title);
        TextView valueText = findViewById(R.id.txt_values);
        TextView unitText = findViewById(R.id.txt_unit);
        TextView descText = findViewById(R.id.txt_desc);
        adLayout = findViewById(R.id.ad_layout);
        // A resultType outside 1 to 4 leaves the texts from the layout unchanged.
        switch (resultType) {
            case 1:
                titleText.setText(R.string.main_junk_clean);
                // A size of zero or less clears the value and unit texts and switches to the
                // junk_clean_no_clean message.
                if (cleanedSize > 0){
                    valueText.setText(SizeFormatter.formatSizeValue(cleanedSize));
                    unitText.setText(SizeFormatter.getSizeUnit(cleanedSize));
                    descText.setText(R.string.cleaned);
                } else {
                    valueText.setText("");
                    unitText.setText("");
                    descText.setText(R.string.junk_clean_no_clean);
                }
                break;
            case 2:
                titleText.setText(R.string.phone_boost);
                // The boolean extra "isBoosted" hides the value and unit and shows the
                // already_boosted text instead of a size.
                if (getIntent().getBooleanExtra("isBoosted", false)) {
                    valueText.setVisibility(View.GONE);
                    unitText.setVisibility(View.GONE);
                    descText.setText(R.string.already_boosted);
                } else {
                    if (boostedSize <= 0) {
                        // nextInt(200) returns 0 to 199, and the sum is built before the string
                        // concatenation, so the text is 100 to 299 (a draw of 57 shows "157"),
                        // with the MB unit.
                        valueText.setText(new Random().nextInt(200) + 100 + "");
                        unitText.setText(R.string.unit_mb);
                        descText.setText(R.string.free_up);
                    } else {
                        valueText.setText(SizeFormatter.formatSizeValue(boostedSize));
                        unitText.setText(SizeFormatter.getSizeUnit(boostedSize));
                        descText.setText(R.string.free_up);
                    }
                }
                break;
            case 3:
                titleText.setText(R.string.power_save);

                unitText.setVisibility(View.GONE);
                valueText.setText(R.string.optimized);
                // A null resultValue is formatted as the text "null".
                descText.setText(getString(R.string.extended_num, resultValue));
                break;
            case 4:
                titleText.setText(R.string.junk_notifications);
                unitText.setVisibility(View.GONE);
                descText.setText(R.string.cleaned);
                // For type 4 the string extra fills the result_notification_size format, and the
                // cleaned text sits below it.
                valueText.setText(getString(R.string.result_notification_size, resultValue));
                break;
        }
    }

    /**
     * Every type other than 1, 2 and 4, including 3, is reported as "save". The event and
     * parameter names are passed to FirebaseAnalytics exactly as written, so reports group on
     * these literal strings.
     */
    private void trackResultView(){
        Bundle bundle = new Bundle();
        String result = "save";
        if (resultType == 1){
            result = "clean";
        } else if (resultType == 2){
            result = "boost";
        } else if (resultType == 4){
            result = "notification";
        }
        bundle.putString("类型", result);
        FirebaseAnalytics.getInstance(this).logEvent("结果页展示", bundle);
    }

    @Override
    public void onBackPressed() {
        // Releases the ad before the page closes. onDestroy later calls destroyAd again with the
        // same position.
        MyApplication.destroyAd(adPosition);
        MyApplication.adContainer = null;
        closePage();
        MyApplication.getInstance().onResultPageClosed();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first. The back image then goes through onBackPressed, so
        // both exits release the ad the same way.
        super.onClick(v);

        int id = v.getId();
        if(id == R.id.img_back) {
            onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad-free layout is used when the intent is null, when no ad is stored under the key,
        // or when a Facebook NativeAd reports itself invalidated. Other stored ad types keep the
        // ad layout.
        int layoutId = R.layout.activity_result;
        if (getIntent() != null) {
            adPosition = getIntent().getStringExtra("from_adpostion");
            if (MyApplication.getAd(adPosition) == null){
                layoutId = R.layout.activity_result_no_ad;
            } else if (MyApplication.getAd(adPosition) instanceof NativeAd){
                if (((NativeAd) MyApplication.getAd(adPosition)).isAdInvalidated()){
                    layoutId = R.layout.activity_result_no_ad;
                }
            }
        } else {
            layoutId = R.layout.activity_result_no_ad;
        }
        setContentView(layoutId);

        // readIntent must come first because setupViews branches on resultType and the sizes.
        readIntent();

        setupViews();
        showAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.destroyAd(adPosition);
        MyApplication.adContainer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so one result page can log several events.
        trackResultView();
    }
}
