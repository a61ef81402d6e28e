/*
 * Runs a timed boost screen whose steps all pass through a Handler that holds the activity weakly.
 * Creation checks a stored timestamp: if the last boost was two minutes ago or less, the scan view
 * collapses after two seconds and the result page opens marked as already boosted. Otherwise, on
 * Android O and later, a random megabyte count is animated and recorded. On older versions a
 * worker thread kills background apps and collects their names for flashing icons. The scan view
 * then collapses, a rocket flies in and out, and the result page opens.
 */
package com.cyvolia.phoneboost;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.base.BaseActivity;
import com.cyvolia.app.result.ResultActivity;
import com.cyvolia.app.utils.AppUtils;
import com.cyvolia.app.utils.SizeFormatter;
import com.cyvolia.app.view.RainSituationView;
import com.cyvolia.app.view.ScanningView;
import com.cyvolia.phoneboost.data.BoostLists;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PhoneBoostActivity extends BaseActivity {

    /**
     * Maps message codes to steps: 1 flashes the next icon row, 2 collapses the scan view, 3 opens
     * the result page with a Boolean flag, 4 shows a byte size and 5 launches the rocket.
     */
    private static class PhoneBoostHandler extends Handler {
        /**
         * A weak reference lets pending delayed messages outlive the activity without holding it
         * in memory.
         */
        private WeakReference<PhoneBoostActivity> activityRef;

        private PhoneBoostHandler(PhoneBoostActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneBoostActivity activity = this.activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped, so late
            // timers cannot touch dead views.
            if (activity != null && !activity.isFinishing()) {
                try {
                    switch (msg.what) {
                        case 1:
                            activity.flashAppIcon(msg.arg1 + 1);
                            return;
                        case 2:
                            activity.collapseScanView();
                            return;
                        case 3:
                            activity.openResult(((Boolean) msg.obj).booleanValue());
                            return;
                        case 4:
                            activity.updateSizeLabel(((Long) msg.obj).longValue());
                            return;
                        case 5:
                            activity.launchRocket();
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ActivityManager activityManager;
    /**
     * Filled by the scan thread and consumed by flashAppIcon, which removes one name per flash.
     */
    private List<String> packageNames;
    /**
     * Order of the five row ids sets the cycle flashAppIcon walks; index 5 wraps back to 0.
     */
    private List<Integer> appRowIds;
    /**
     * Keyed by row id, so the icon for a row is found from the same id used to show the row.
     */
    private Map<Integer, ImageView> appIconViews;
    private View scanningLayout;
    private View scanScaleLayout;
    private ScanningView scanView;
    /**
     * Decided once in setupScanning; collapseScanView reads it to choose the rocket or the direct
     * result path.
     */
    private boolean needsBoost;
    /**
     * Size in bytes handed to the result page as result_value.
     */
    private long resultSize;
    private TextView valueText;
    private TextView unitText;
    private PhoneBoostHandler handler;
    private ImageView rocketView;
    /**
     * Set when the rocket's own animation ends; flashAppIcon checks it to stop the icon chain.
     */
    private boolean rocketLaunched = false;
    private RainSituationView rainView;

    /**
     * Builds the set of packages never killed: two fixed ignore lists, the default launcher if one
     * is found, and every installed input method. A HashSet collapses duplicates between sources.
     * If the input method query throws, the set still holds what was added before it.
     */
    public static Set<String> getWhitelistedPackages(Context context) {
        Set<String> whitelist = new HashSet<>();
        whitelist.addAll(BoostLists.getDefaultIgnoreList());
        whitelist.addAll(BoostLists.getExtraIgnoreList());
        String launcher = AppUtils.getLauncherPackage(context);
        if (launcher != null) {
            whitelist.add(launcher);
        }
        // 也获取可通过getInputMethodList添加的输入法
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            List<InputMethodInfo> list = imm.getInputMethodList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    InputMethodInfo inputMethodInfo = list.get(i);
                    whitelist.add(inputMethodInfo.getPackageName());
                }
            }
        } catch (Exception e) {
        }
        return whitelist;
    }

    /**
     * Back is ignored, so the sequence cannot be left partway and always runs on to the result
     * page.
     */
    @Override
    public void onBackPressed() {

    }

    /** 打开结果页 */
    private void openResult(boolean alreadyBoosted) {
        Intent intent = new Intent();
        // CLEAR_TOP plus NO_ANIMATION, together with overridePendingTransition(0, 0) after finish,
        // makes the switch to the result page appear without a transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(getApplicationContext(), ResultActivity.class);
        intent.putExtra("from_adpostion", "RESULT_PAGE_CARD_PHONE_BOOST");
        intent.putExtra("result_type", 2);
        intent.putExtra("result_value", resultSize);
        // The TO_MAIN marker is passed on only when this activity was itself started with it.
        if (getIntent() != null && "TO_MAIN".equals(getIntent().getStringExtra("TO"))) {
            intent.putExtra("TO", "TO_MAIN");
        }
        // True only on the recently-boosted path; the rocket path sends false.
        intent.putExtra("isBoosted", alreadyBoosted);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /** 闪烁图标 */
    private void flashAppIcon(int rowIndex) {
        // The chain stops once the rocket has launched or no package names are left, so at most
        // one flash happens per collected app.
        if (!isFinishing() && !rocketLaunched && !packageNames.isEmpty()) {
            if (rowIndex >= appRowIds.size()) {
                rowIndex = 0;
            }
            final View row = findViewById(appRowIds.get(rowIndex).intValue());
            row.setVisibility(View.VISIBLE);
            ImageView iconView = appIconViews.get(appRowIds.get(rowIndex));
            // A random remaining name is picked and removed, so no icon repeats; with three names
            // left, nextInt(3) picks 0 to 2.
            int index = new Random().nextInt(packageNames.size());
            String packageName = packageNames.get(index);
            packageNames.remove(packageName);
            Drawable icon = AppUtils.getAppIcon(this, packageName);
            iconView.setImageDrawable(icon);
            Message message = Message.obtain();
            message.arg1 = rowIndex;
            message.what = 1;
            // Schedules the next row 700 ms later; the handler adds one to arg1, so rows go
            // 0,1,2,3,4,0 and several rows are animating at once.
            handler.sendMessageDelayed(message, 700);
            // Each row grows from nothing over 1000 ms, waits 1000 ms, shrinks over 1000 ms, then
            // is hidden: about three seconds per flash.
            ObjectAnimator animatorIn = ObjectAnimator.ofFloat(row, "scaleX", new float[]{0.0f, 1.0f});
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(row, "scaleY", new float[]{0.0f, 1.0f});
            AnimatorSet animationSet = new AnimatorSet();
            animationSet.setDuration(1000);
            animationSet.play(animatorIn).with(animatorY);
            animationSet.start();
            animationSet.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    row.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ObjectAnimator animatorOut = ObjectAnimator.ofFloat(row, "scaleX", new float[]{1.0f, 0.0f});
                    ObjectAnimator animatorYOut = ObjectAnimator.ofFloat(row, "scaleY", new float[]{1.0f, 0.0f});
                    AnimatorSet animatorSetOut = new AnimatorSet();
                    animatorSetOut.setDuration(1000);
                    animatorSetOut.play(animatorOut).with(animatorYOut);
                    animatorSetOut.setStartDelay(1000);
                    animatorSetOut.start();
                    animatorSetOut.addListener(new AnimatorListener() {
                        public void onAnimationStart(Animator animation) {
                        }

                        public void onAnimationRepeat(Animator animation) {
                        }

                        public void onAnimationEnd(Animator animation) {
                            row.setVisibility(View.INVISIBLE);
                        }

                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                }
            });
        }
    }

    private void initHelpers() {
        // Both must exist before setupScanning, which posts messages and, below O, reads
        // activityManager on the scan thread.
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Created on the main thread during onCreate, so messages sent from the worker thread are
        // handled on the main thread.
        handler = new PhoneBoostHandler(this);
    }

    private void setupScanning() {
        scanningLayout = findViewById(R.id.pb_layout_scanning);
        scanningLayout.setVisibility(View.VISIBLE);
        scanScaleLayout = findViewById(R.id.scan_scale_layout);
        scanView = findViewById(R.id.scanview);
        scanView.startRotation();
        // Read before any timestamp is written, so this call reflects the previous boost.
        needsBoost = isBoostDue();
        if (needsBoost) {
            final View valueLayout = findViewById(R.id.value_layout);
            valueText = findViewById(R.id.txt_values);
            unitText = findViewById(R.id.txt_unit);
            valueLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Gives 100 to 299 inclusive; the count runs from 0 to this value in 3200 ms,
                // before the 4000 ms collapse.
                int size = new Random().nextInt(200) + 100;
                ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{0, size});
                valueAnimator.setDuration(3200);
                valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        valueText.setText(value + "");
                    }
                });
                valueAnimator.start();
                unitText.setText(R.string.unit_mb);
                // Megabytes to bytes; 150 becomes 157286400, and the largest value, 299, stays
                // within int range before widening to long.
                resultSize = size * 1048576;
                // Stored at once on this path, so a return within two minutes takes the
                // recently-boosted path.
                MMKV.defaultMMKV().encode("_last_phone_boost_time", System.currentTimeMillis());

                handler.sendEmptyMessageDelayed(2, 4000);
            } else {
                // Scanning and killing run off the main thread; runScanTask posts the collapse
                // when done.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runScanTask();
                    }
                }).start();
                // Below O no number is animated, so the analysis label replaces the value and
                // unit.
                findViewById(R.id.txt_analysis).setVisibility(View.VISIBLE);
                valueText.setVisibility(View.GONE);
                unitText.setVisibility(View.GONE);
            }
            setupAppViews();
        } else {
            // 近期清理过，直接跳转结果页
            Message message = Message.obtain();
            message.what = 2;
            message.obj = Boolean.valueOf(true);
            handler.sendMessageDelayed(message, 2000);
        }
    }

    private void setupAppViews() {
        rocketView = findViewById(R.id.img_rocket);
        rocketView.setVisibility(View.INVISIBLE);
        rainView = findViewById(R.id.rain_view);
        // The rain effect runs only on the boost path, which is why onDestroy checks rainView for
        // null.
        rainView.start();
        appRowIds = new ArrayList<>();
        appRowIds.add(Integer.valueOf(R.id.app_rl1));
        appRowIds.add(Integer.valueOf(R.id.app_rl2));
        appRowIds.add(Integer.valueOf(R.id.app_rl3));
        appRowIds.add(Integer.valueOf(R.id.app_rl4));
        appRowIds.add(Integer.valueOf(R.id.app_rl5));
        appIconViews = new HashMap();
        ImageView ivAppRl1 = findViewById(R.id.img_app_rl1);
        ImageView ivAppRl2 = findViewById(R.id.img_app_rl2);
        ImageView ivAppRl3 = findViewById(R.id.img_app_rl3);
        ImageView ivAppRl4 = findViewById(R.id.img_app_rl4);
        ImageView ivAppRl5 = findViewById(R.id.img_app_rl5);
        appIconViews.put(Integer.valueOf(R.id.app_rl1), ivAppRl1);
        appIconViews.put(Integer.valueOf(R.id.app_rl2), ivAppRl2);
        appIconViews.put(Integer.valueOf(R.id.app_rl3), ivAppRl3);
        appIconViews.put(Integer.valueOf(R.id.app_rl4), ivAppRl4);
        appIconViews.put(Integer.valueOf(R.id.app_rl5), ivAppRl5);
    }

    private void collapseScanView() {
        // Shrinks the scanning area to zero over 1000 ms before the next stage begins.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.scanScaleLayout, "scaleX", new float[]{1.0f, 0.0f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this.scanScaleLayout, "scaleY", new float[]{1.0f, 0.0f});
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setDuration(1000);
        animationSet.play(animator).with(animatorY);
        animationSet.start();
        animationSet.addListener(new AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // Rotation is stopped only after the shrink, so the view keeps spinning while it
                // collapses.
                scanView.stopRotation();
                if (needsBoost) {
                    handler.sendEmptyMessage(5);
                    // Hidden after code 5 is queued, so the layout is gone by the time the rocket
                    // appears.
                    scanningLayout.setVisibility(View.GONE);
                } else {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = Boolean.valueOf(true);
                    handler.sendMessage(message);
                }
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    private void launchRocket() {
        // packageNames is filled only by the scan thread below O, so icon flashing starts only
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            flashAppIcon(0);
        }
        rocketView.setVisibility(View.VISIBLE);
        // Slides the rocket up from 2000 px below its place over 800 ms, then plays the rocket
        // animation resource, then flies it 2000 px up over 800 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.rocketView, "translationY", new float[]{2000.0f, 0.0f});
        animator.setDuration(800);
        animator.start();
        animator.addListener(new AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                Animation rocketAnim = AnimationUtils.loadAnimation(PhoneBoostActivity.this, R.anim.rocket);
                rocketView.startAnimation(rocketAnim);
                rocketAnim.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Set before the fly-out so no new icon flashes start while the rocket
                        // leaves.
                        rocketLaunched = true;
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(rocketView, "translationY", new float[]{0.0f, -2000.0f});
                        animatorY.setDuration(800);
                        animatorY.start();
                        animatorY.addListener(new AnimatorListener() {
                            public void onAnimationStart(Animator animation) {
                            }

                            public void onAnimationRepeat(Animator animation) {
                            }

                            public void onAnimationEnd(Animator animation) {
                                Message message = Message.obtain();
                                message.what = 3;
                                // False tells the result page this run did boost.
                                message.obj = Boolean.valueOf(false);
                                handler.sendMessage(message);
                            }

                            public void onAnimationCancel(Animator animation) {
                            }
                        });
                    }
                });
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    private void runScanTask() {
        // The boost time is stored after the scan, whose kills check isBoostDue. The two-minute
        // window is measured from the scan's start.
        long scanStartTime = System.currentTimeMillis();
        scanAndKillApps();
        MMKV.defaultMMKV().encode("_last_phone_boost_time", scanStartTime);
        long duration = System.currentTimeMillis() - scanStartTime;
        // Keeps the collapse at least 4000 ms after the scan began: a 1500 ms scan waits 2500 ms
        // more, while a 5000 ms scan collapses at once.
        if (duration > 4000) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessageDelayed(2, 4000 - duration);
        }
    }

    /** 更新整理出来的垃圾大小文字 */
    public void updateSizeLabel(long size) {
        valueText.setText(SizeFormatter.formatSizeValue(size));
        unitText.setText(SizeFormatter.getSizeUnit(size));
    }

    /**
     * True when more than 120000 ms (two minutes) have passed since the stored time; a missing key
     * reads as 0, so a first run is always due. Stored at t, a check at t + 90000 is false.
     */
    public boolean isBoostDue() {
        long lastTime = MMKV.defaultMMKV().decodeLong("_last_phone_boost_time", 0L);
        return System.currentTimeMillis() - lastTime > 120000;
    }

    /**
     * 扫描要加速的app，同时杀掉
     *
     */
    public void scanAndKillApps() {
        // Any failure ends the scan silently. packageNames keeps whatever was collected up to that
        // point.
        try {
            // flashAppIcon reads and removes from packageNames.
            if (packageNames == null) {
                packageNames = new ArrayList<>();
            }
            packageNames.clear();
            // The set returned by AppUtils is extended in place with the ignore list before any
            // process is checked.
            Set<String> whiteList = AppUtils.getPhoneBoostPackages(PhoneBoostActivity.this);
            whiteList.addAll(getWhitelistedPackages(this));
            // Running processes are matched to installed apps by process name; names containing a
            // colon belong to secondary processes and are skipped.
            List<ActivityManager.RunningAppProcessInfo> rapiList = activityManager.getRunningAppProcesses();
            PackageManager pm = getPackageManager();
            for (ActivityManager.RunningAppProcessInfo rapi : rapiList) {
                ApplicationInfo ai;
                String pkgName = rapi.processName.toString();
                if (pkgName != null && pkgName.length() != 0 && !pkgName.contains(":") && !whiteList.contains(pkgName)) {
                    try {
                        // Processes whose name is not an installed package are skipped.
                        ai = pm.getApplicationInfo(pkgName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        continue;
                    }
                    String appName = "";
                    try {
                        appName = ai.loadLabel(pm).toString();
                    } catch (Exception e) {
                    }
                    // Only apps with a non-empty label are listed and killed.
                    if (appName != null && appName.length() > 0) {
                        packageNames.add(pkgName);
                        if (isBoostDue()) {
                            activityManager.killBackgroundProcesses(pkgName);
                        }
                    }
                }
            }

            // 获取正在运行的服务列表
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
                String processName = runningServiceInfo.service.getPackageName();
                ApplicationInfo ai = null;
                try {
                    ai = pm.getApplicationInfo(processName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                if (processName != null && processName.length() != 0 && !processName.contains(":") && !whiteList.contains(processName)) {
                    String appName = "";
                    try {
                        appName = ai.loadLabel(pm).toString();
                    } catch (Exception e) {
                    }
                    // 按包名去重
                    if (appName != null
                            && appName.length() > 0
                            && !packageNames.contains(processName)) {
                        packageNames.add(processName);
                        if (isBoostDue()) {
                            //杀掉进程
                            activityManager.killBackgroundProcesses(processName);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setupScanning, which looks up its views.
        setContentView(R.layout.activity_phone_boost);
        initHelpers();
        setupScanning();

        // Tells the application a feature page opened and registers this page's result ad position
        // before the result page needs it.
        MyApplication.getInstance().onFeaturePageCreated();
        MyApplication.getInstance().addInterstitialFullPosition("RESULT_PAGE_CARD_PHONE_BOOST");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rainView != null) {
            rainView.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning to the screen counts again.
        FirebaseAnalytics.getInstance(this).logEvent("PhoneBoost界面展示", null);
    }
}
