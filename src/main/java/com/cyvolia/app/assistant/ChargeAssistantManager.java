/*
 * Builds the charging-assistant screen: a view with clock, battery percentage, an animated charge
 * bar and an ad slot, owned by one shared instance. Construction inflates the layout, wires the
 * buttons and registers one receiver for battery changes and minute ticks. Battery intents update
 * the percentage, the bar and the charging state, and that state decides whether the bar's
 * animation runs. Minute ticks redraw the clock and, with the screen on, ask for a new ad, which
 * loadAd throttles by the time the last ad was shown. destroy unregisters the receiver and clears
 * the instance so the next getInstance call builds a fresh manager.
 */
package com.cyvolia.app.assistant;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.ads.AdCallback;
import com.cyvolia.app.ads.AdLoader;
import com.cyvolia.app.ads.NativeAdBinder;
import com.cyvolia.app.assistant.activity.ChargeAssistantActivity;
import com.cyvolia.app.ads2.AdManager;
import com.cyvolia.app.settings.RemoteConfig;
import com.cyvolia.app.settings.ScreenReceiver;
import com.cyvolia.app.utils.AppUtils;
import com.cyvolia.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Assistant界面和广告展示到一个Activity
 */

public class ChargeAssistantManager {

    /**
     * Set from the battery status, true for charging or full, and forced false when the intent has
     * no plug extra; refresh and refreshClock read it.
     */
    private boolean charging = false;        //当前是否正在充电
    /**
     * Wireless charging is also stored as 1, and unknown plug values leave the previous value in
     * place.
     */
    private int plugType = 0;    //0:AC, 1:USB
    /**
     * Percentage from 0 to 100 derived from level and scale in the receiver, not the raw level.
     */
    private int batteryLevel = 0;    //今次电池电量
    /**
     * Battery capacity scaled by the current percentage and rounded down to a multiple of ten; the
     * receiver shows a worked value.
     */
    private int chargeTimeEstimate;


    /**
     * Holds the last loaded ad of any network; cleared when that ad closes or on destroy.
     */
    private Object adObject;
    /**
     * Static, so it outlives destroy; set true after any ad click.
     */
    public static boolean adShown;


    /**
     * fullyCharged and fullSince are set together when charging reaches 100 and reset whenever
     * charging is below 100; fullSince keeps the first moment the battery was full, not the
     * latest.
     */
    private boolean fullyCharged = false;
    private long fullSince = 0; //充满时间
    private ChargeProgressBar progressBar = null;
    private TextView timeText = null;
    private TextView dateText = null;
    private TextView weekText = null;

    private TextView percentText = null;
    /**
     * Limits the ad entrance animation to the first ad this manager shows.
     */
    private boolean animated;

    private Context context;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ChargeAssistantManager instance;

    /**
     * The arguments are used only on the first call, so later callers get the manager built with
     * the first activity and context until destroy clears the instance.
     */
    public static ChargeAssistantManager getInstance(ChargeAssistantActivity activity, Context context) {
        if (instance == null) {
            synchronized (ChargeAssistantManager.class) {
                if (instance == null) {
                    instance = new ChargeAssistantManager(activity, context);
                }
            }
        }
        return instance;
    }

    private FrameLayout adContainer;
    private View rootView;

    private final ChargeAssistantActivity activity;

    private ChargeAssistantManager(ChargeAssistantActivity activity, Context context) {
        this.context = context;
        this.activity = activity;
        initView();
    }


    /**
     * One receiver handles both actions registered in initView: battery changes drive the display
     * and animation, and minute ticks drive the clock and ads.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                // For example, level 90 with scale 200 gives 45; a missing level extra counts as
                // 100.
                batteryLevel = (level * 100 / scale);
                percentText.setText(String.format(context.getString(R.string.percent_sign), String.valueOf(batteryLevel)));
                progressBar.setProgress(batteryLevel);

                chargeTimeEstimate = (int) AppUtils.getBatteryCapacity(context);
                chargeTimeEstimate = chargeTimeEstimate * batteryLevel / 100;
                // Integer steps: capacity 3333 at 47 percent gives 3333*47/100 = 1566, then
                // 1566/10*10 = 1560.
                chargeTimeEstimate = chargeTimeEstimate / 10 * 10;  //10的整数倍

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                // Full counts as charging, so a plugged-in full battery still reaches the full
                // branch below.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                    charging = true;
                } else {
                    charging = false;
                }

                int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                if (chargePlug != -1) {
                    switch (chargePlug) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            plugType = 0;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB:
                            plugType = 1;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                            plugType = 1;
                            break;
                        default:
                            break;
                    }
                } else {
                    // A missing plug extra overrides the status and marks the device as not
                    // charging.
                    charging = false;
                }
                if (charging) {
                    // Below 80 and from 80 to 99 both start the bar animation and clear the full
                    // state, returning early so the stop at the end is skipped.
                    if (batteryLevel < 80) {
                        //正在充电
                        fullyCharged = false;
                        fullSince = 0;
                        updateProgressAnimation(0);
                        return;
                    } else if (batteryLevel < 100) {
                        fullyCharged = false;
                        fullSince = 0;
                        updateProgressAnimation(1);
                        return;
                    } else {
                        // At 100 the time is stamped only once and kept across later broadcasts;
                        // control then falls through to stop the animation, just as when not
                        // charging.
                        fullyCharged = true;
                        if (fullSince == 0)
                            fullSince = System.currentTimeMillis();
                    }
                }
                updateProgressAnimation(-1);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                try {
                    refreshClock();
                    if (ScreenReceiver.screenOn) {
                        loadAd();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Codes 0, 1 and 2 each start the bar only if it is not already running, -1 stops it, and any
     * other code does nothing.
     */
    private void updateProgressAnimation(int code) {
        //充电动画
        switch (code) {
            case 0:
                try {
                    if (progressBar != null) {
                        if (!progressBar.isRunning())
                            progressBar.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    if (progressBar != null) {
                        if (!progressBar.isRunning())
                            progressBar.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    if (progressBar != null) {
                        if (!progressBar.isRunning())
                            progressBar.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case -1:
                try {
                    if (progressBar != null) {
                        if (progressBar.isRunning()) {
                            progressBar.stop();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Nulling the receiver after unregistering makes a second destroy skip the unregister.
     * Clearing instance makes the next getInstance build a new manager and register a new
     * receiver.
     */
    public void destroy() {
        release();
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        if (adObject != null) {
            adObject = null;
        }
        instance = null;
    }

    public void release() {
    }


    /**
     * Runs once from the constructor. It inflates the layout without a parent, so the caller must
     * attach getRootView. It then fills the clock from the current time, starts the bar and
     * registers the receiver before the first refresh.
     */
    private void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);      //注册监听时间的广播

        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_charge_assistant, null);
        fullyCharged = false;
        animated = false;
        fullSince = 0;

        percentText = rootView.findViewById(R.id.per_txt);

        timeText = rootView.findViewById(R.id.time_text);
        timeText.setText(DateUtils.getCurrentTime("HH:mm"));
        weekText = rootView.findViewById(R.id.week_text);
        weekText.setText(DateUtils.getWeekdayName());
        dateText = rootView.findViewById(R.id.date_text);
        dateText.setText(DateUtils.getCurrentTime("MM/dd"));
        progressBar = rootView.findViewById(R.id.progress);
        // Started directly, so the updateProgressAnimation(0) below finds the bar running and
        // changes nothing; battery broadcasts then decide whether it keeps running.
        progressBar.start();

        bindClickListeners();

        adContainer = rootView.findViewById(R.id.layout_ad);

        updateProgressAnimation(0);

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
        // without waiting for a change; registered once the views it fills are found.
        context.registerReceiver(batteryReceiver, filter);

        refresh();
    }

    /**
     * On API 21 and above, finishes and removes the first task listed for this app; an empty list
     * does nothing and any exception is ignored. Called after an ad click.
     */
    private void removeTask() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    List<ActivityManager.AppTask> taskList = activityManager.getAppTasks();
                    if (taskList.size() > 0) {
                        taskList.get(0).finishAndRemoveTask();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The disable icon toggles the settings button; tapping the button opens the activity's
     * confirm dialog and hides it, and tapping the shadow layer only hides it.
     */
    private void bindClickListeners() {
        final TextView settingBtn = rootView.findViewById(R.id.sl_setting_btn);
        View disableChargeAss = rootView.findViewById(R.id.img_disable_charge_ass);
        disableChargeAss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingBtn.setVisibility((settingBtn.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            }
        });

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.showConfirmDialog();
                }
                settingBtn.setVisibility(View.GONE);
            }
        });

        View shadowLayout = rootView.findViewById(R.id.shadow_layout);
        shadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settingBtn != null) {
                    settingBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Looks the clock views up again on each call and rewrites them from the current time.
     */
    private void refreshClock() {
        timeText = rootView.findViewById(R.id.time_text);
        timeText.setText(DateUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
        timeText.setText(DateUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
        weekText = rootView.findViewById(R.id.week_text);
        weekText.setText(DateUtils.getWeekdayName());
        dateText = rootView.findViewById(R.id.date_text);
        dateText.setText(DateUtils.formatTime(System.currentTimeMillis(), "MM/dd"));

        //充电充满之后，每分钟检测
        if (fullyCharged && fullSince > 0) {
            // Each minute while the battery is full and still charging, the bar is stopped again;
            // other states leave the animation unchanged.
            if (charging) {
                //充满
                updateProgressAnimation(-1);
                return;
            }
        }
    }

    public View getRootView() {
        return rootView;
    }


    /**
     * Redraws the clock, requests an ad and stops the bar when charging is false; initView calls
     * it once after registering the receiver.
     */
    public void refresh() {
        //刷新时钟
        refreshClock();
        //刷新广告
        loadAd();
        //检测有没有在充电
        if (!charging)
            updateProgressAnimation(-1);

    }

    /**
     * Time the last ad was shown in the container; reset to 0 after an ad click so the next loadAd
     * is not throttled.
     */
    private long lastAdTime;

    public void loadAd() {
        // Skips the request while less than the remote-config interval has passed since the last
        // shown ad; the initial value 0 lets the first call through.
        if (System.currentTimeMillis() - lastAdTime < RemoteConfig.getInstance().getAssistantRefreshAdTime()) {
            return;
        }

        // Requests the single ad name admob_banner_3 at medium-rectangle size into adContainer.
        AdCallback callback = new AdCallback() {

            @Override
            public FrameLayout getContainer() {
                return adContainer;
            }

            @Override
            public ArrayList<String> getAdIds() {
                ArrayList<String> adIds = new ArrayList<>();
                adIds.add("admob_banner_3");
                return adIds;
            }

            @Override
            public AdSize getAdSize() {
                return AdSize.MEDIUM_RECTANGLE;
            }

            @Override
            public void onAdClosed(String adName) {
                super.onAdClosed(adName);
                adObject = null;
            }

            @Override
            protected void onAdLoaded(String adName, Object ad) {
                // The stored ad is replaced even when the container is null and nothing is shown.
                adObject = ad;
                try {
                    // 填充广告
                    if (adContainer != null) {
                        // Only an ad that is actually shown restarts the throttle interval.
                        lastAdTime = System.currentTimeMillis();

                        // Clears the previous ad before adding the new one; an ad whose type
                        // matches none of the branches below leaves the container visible and
                        // empty.
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.VISIBLE);

                        if (adContainer != null) {
                            playAdAnimation(adContainer);
                        }

                        if (adObject instanceof AdView) {
                            adContainer.addView((View) adObject);
                        } else if (adObject instanceof NativeAd) {
                            NativeAdBinder adBinder = new NativeAdBinder();
                            ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fb_ad_charge, null);

                            NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
                            adBinder.bindFacebookAd((NativeAd) adObject, nativeAdLayout, adView, "ASSISTANT");

                            nativeAdLayout.addView(adView);
                            adContainer.addView(nativeAdLayout);
                        } else if (adObject instanceof UnifiedNativeAd) {
                            NativeAdBinder adBinder = new NativeAdBinder();
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_ad_charge, null);
                            adBinder.bindAdmobAd((UnifiedNativeAd) adObject, adView);

                            adContainer.addView(adView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onAllFailed() {
            }


            @Override
            public void blockClicks(String adName, String placement) {
                super.blockClicks(adName, placement);
            }

            // A click resets the throttle, records the click state on the application, updates the
            // activity's status bar, removes the app task and sets flags read elsewhere;
            // exceptions from the click-state call are ignored.
            @Override
            public void onAdClicked(String adName, String placement) {
                super.onAdClicked(adName, placement);
                lastAdTime = 0;
                try {
                    MyApplication.getInstance().setAdClickState(1);
                } catch (Exception e){

                }

                if (activity != null) {
                    activity.applyTranslucentStatus();
                }

                removeTask();
                adShown = true;
                AdManager.getInstance().skipNextCheck = true;
            }
        };

        new AdLoader("ASSISTANT", callback).start(MyApplication.getInstance().getApplicationContext());
    }

    /**
     * Plays the entrance animation only once per manager, because animated stays true until
     * initView resets it.
     */
    private void playAdAnimation(View view) {
        try {
            if (!animated) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.ad_anim);
                anim.setInterpolator(new DecelerateInterpolator());
                view.startAnimation(anim);
                animated = true;
            }
        } catch (Exception e) {
        }
    }

}
