package com.cyvolia.batterysaver.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.base.BaseActivity;
import com.cyvolia.app.listener.AnimatorEndListener;
import com.cyvolia.app.notification_clean.dialog.PermissionDialog;
import com.cyvolia.app.result.ResultActivity;
import com.cyvolia.app.service.BSService;
import com.cyvolia.app.utils.AppListBuilder;
import com.cyvolia.app.utils.AppUtils;
import com.cyvolia.app.utils.AutoUtil;
import com.cyvolia.app.utils.PermissionUtils;
import com.cyvolia.app.view.RingProgressBar;
import com.cyvolia.app.view.ScanningView;
import com.cyvolia.app.view.WaveProgressBar;
import com.cyvolia.batterysaver.adapter.AppExpandableAdapter;
import com.cyvolia.batterysaver.model.AppInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功耗查询,展示界面
 */
public class BatterySaverActivity extends BaseActivity implements AppExpandableAdapter.SelectionListener, Runnable {
    private Map<String, List<AppInfo>> appGroups = new HashMap<>();
    private ScanningView scanningView; // 扫描动画
    private TextView selectedNumText;
    private ExpandableListView listView;
    private String[] groupTitles;
    private ArrayList<AppInfo> allApps = new ArrayList<>(); // 扫描到的所有应用
    private ArrayList<AppInfo> pendingApps = new ArrayList<>(); // 待清理应用
    private WindowManager windowManager;
    private ViewGroup floatView;
    private ImageView floatIcon, floatImage, accessIcon, accessImage; // 图标
    private TextView floatTitle, floatDesc, accessTitle, accessDesc;
    private boolean authorityVisible = false;
    private View saveButton;
    private View authorityLayout;
    private AppCompatButton cleanButton;
    private View scanScaleLayout;
    private int pendingPermission; // 跳转权限页面时将引导的权限

    // 清理动画部分
    private RingProgressBar ringProgress;
    private WaveProgressBar waveProgress;
    private int cleanedCount = 0;
    private int totalCount = 0;
    private long stepDelay; // 需要根据剩余个数 调节时间. 不能无限慢

    /**
     * Every message is handled on the main thread: 0 starts cleaning, 1 shows the scan result, 2
     * shows the next app and advances the count, 3 handles one finished app, 4 steps the ring, and
     * 5 ends the scan animation.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 开始清理
                    startClean();
                    break;
                case 1: // 显示扫描结果
                    showScanResult();
                    break;
                case 2: // 更新当前应用及进度
                    AppInfo app = (AppInfo) msg.obj;
                    if (appIcon != null) {
                        appIcon.setImageDrawable(AppUtils.getAppIcon(BatterySaverActivity.this, app.packageName));
                    }
                    advanceProgress();
                    break;
                case 3:
                    // The lock on waitTask lets running=false and notifyAll reach the poller while
                    // it is inside wait().
                    synchronized (waitTask) {
                        AppInfo app1 = waitTask.currentApp;
                        if (app1 == null) {
                            break;
                        }
                        // 清理完成
                        pendingApps.remove(app1);
                        if (pendingApps.size() == 0) { // 全部清理完成
                            // 结束Activity
                            BatterySaverActivity.this.finishActivity(1024);
                            BatterySaverActivity.this.overridePendingTransition(0, 0);
                            // This stops the poller loop. notifyAll wakes it early, so it sees
                            // running is false and exits instead of firing another timeout.
                            waitTask.running = false;
                            waitTask.notifyAll();

                            // 打开结果页
                            openResultPage(cleanedCount);
                            // The overlay stays up for 800 ms after the result page opens. If the
                            // view is already gone or was never added, removeView throws and the
                            // exception is ignored.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 移除悬浮窗
                                    try{
                                        windowManager.removeView(floatView);
                                    }catch (Exception e){
                                        //已移除,removeView抛出异常,无影响
                                    }
                                }
                            }, 800);
                        } else { // 部分清理完成
                            AppInfo info = pendingApps.get(0);
                            cleanApp(info);
                        }
                        break;
                    }
                case 4: // 更新大环形进度
                    // totalCount is at least 1 here, because startClean returns before cleaning
                    // when nothing is selected.
                    updateRingProgress(cleanedCount * 100 / totalCount);
                    break;
                case 5: // 扫描完成
                    playScaleOutAnimation();
                    break;
                default:
                    break;
            }

            return true;
        }
    });

    // 超时等待：15 秒内未收到清理完成广播时主动触发 finishReceiver
    private class ReceiverPoller implements Runnable {
        /**
         * cleanApp sets currentApp and startTime for each app. The main thread clears running once
         * the list is empty.
         */
        AppInfo currentApp;
        boolean running = true;
        long startTime;

        @Override
        public void run() {
            // This loop runs on backgroundThread and blocks its looper until running is false, so
            // nothing else posted to backgroundHandler runs meanwhile. The scan posted earlier has
            // already finished by then.
            while (running) {
                synchronized (this) {
                    try {
                        // Each wait lasts at most 15 s. An interrupt from finishReceiver ends it
                        // early, and the loop then starts a new 15 s wait for the next app.
                        wait(15000);
                        if (!running) { // 已全部清理完成
                            break;
                        }
                        // If no broadcast arrives within 15 s, the receiver is called with null
                        // arguments. It reads neither argument, so the app is treated as finished.
                        finishReceiver.onReceive(null, null);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private final ReceiverPoller waitTask = new ReceiverPoller();
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Interrupting restarts the poller's 15 s timeout. When the poller itself made this
            // call, the interrupt flag makes its next wait throw at once, and the loop goes into a
            // fresh wait.
            backgroundThread.interrupt();

            // Each app is shown for at least 3 s from cleanApp. A broadcast 1200 ms after
            // startTime delays message 3 by 1800 ms; a broadcast at 3000 ms or later sends it at
            // once.
            long waitTime = 3000 - (System.currentTimeMillis() - waitTask.startTime);
            if (waitTime > 0) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uiHandler.obtainMessage(3).sendToTarget();
                    }
                }, waitTime);
            } else {
                uiHandler.obtainMessage(3).sendToTarget();
            }
        }
    };

    private ImageView appIcon;
    private TextView currentNumText;
    // 更新展示 1/3 应用的页面：
    private void showCurrentApp(AppInfo app) {
        appIcon.setImageDrawable(AppUtils.getAppIcon(this, app.packageName));
        currentNumText.setText("1/" + totalCount);
        // The ring step delay is 20 ms per app, capped at 200 ms. For example, 5 apps give 100 ms,
        // and 12 apps give 240 ms, capped to 200.
        stepDelay = totalCount * 20;
        if (stepDelay > 200) {
            stepDelay = 200;
        }
    }

    // 更新开始清理
    private void cleanApp(AppInfo app) {

        // 启动清理动画
        BSService.setCleaning(getApplicationContext(), true);
        if (waveProgress != null) {
            waveProgress.setProgress(0);
        }
        uiHandler.obtainMessage(2, app).sendToTarget(); // 更新应用、进度显示

        // currentApp and startTime must be set before the details page opens, because message 3
        // and the 3 s minimum in finishReceiver read them.
        waitTask.currentApp = app;
        waitTask.startTime = System.currentTimeMillis();
        AppUtils.openAppDetailsForResult(this, app.packageName); // 打开应用详情页

        // The wave bar fills from 0 to 100 over 1500 ms after a 100 ms delay, regardless of when
        // the app is reported finished.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = (float) valueAnimator.getAnimatedValue();
                if (waveProgress != null) {
                    waveProgress.setProgress(percent);
                }
            }
        });
        animator.setStartDelay(100);
        animator.setDuration(1500);
        animator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
    }

    private Thread permissionPollThread; // 等待权限授予的线程


    // type: 1 无障碍权限, 2 悬浮窗权限
    private void requestPermission(final int type) {
        // 尝试跳转到启动权限页面
        // 先打开 AutoUtil 引导页
        Intent intent = new Intent(BatterySaverActivity.this, AutoUtil.class);
        intent.putExtra(AutoUtil.EXTRA_OPEN_TYPE, type);
        startActivityForResult(intent, 0);
        // Only one polling thread runs at a time. A second request while it is alive only opens
        // the guide page again.
        if (permissionPollThread == null || !permissionPollThread.isAlive()) {
            AutoUtil.waitingForPermission = true;
            permissionPollThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls every 50 ms until the permission for type is granted, the activity
                    // finishes, or waitingForPermission is cleared. Any type other than 1 or 2
                    // counts as granted on the first pass.
                    while (!isFinishing() && AutoUtil.waitingForPermission) {
                        boolean resume = type == 1 ? BSService.isEnabled(MyApplication.getInstance())
                                : type == 2 ? PermissionUtils.canDrawOverlays(MyApplication.getInstance())
                                : true; // 只有成功的情况应该重置 进入下一页
                        // On success, clearing waitingForPermission ends the loop after this pass,
                        // and the guide page is opened again with CLEAR_TOP and NO_HISTORY.
                        if (resume) {
                            AutoUtil.waitingForPermission = false;
                            Intent intent2 = new Intent(BatterySaverActivity.this, AutoUtil.class);
                            intent2.putExtra(AutoUtil.EXTRA_OPEN_TYPE, type);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                            BatterySaverActivity.this.startActivity(intent2);
                        }
                        SystemClock.sleep(50);
                    }
                }
            });
            permissionPollThread.start();
        }
    }


    // 更新大环形进度条
    private void updateRingProgress(int progress) {
        int cur = ringProgress.getProgress();

        // Each message moves the ring by one point and reschedules itself after stepDelay until
        // the ring is past the target. For example, with 3 apps the ring climbs to 33 one point at
        // a time after the first app.
        if (cur <= progress) {
            ringProgress.setProgress(++cur);
            uiHandler.sendEmptyMessageDelayed(4, stepDelay);
        }
    }

    private void openResultPage(int number) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(getApplicationContext(), ResultActivity.class);
        // TO_MAIN is passed on only when this activity was launched with it.
        if (getIntent() != null && "TO_MAIN".equals(getIntent().getStringExtra("TO"))) {
            intent.putExtra("TO", "TO_MAIN");
        }
        intent.putExtra("result_type", 3);
        intent.putExtra("result_value", number + "");
        intent.putExtra("from_adpostion", "RESULT_PAGE_CARD_POWER_SAVE");
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }


    // 回到APP后检查权限状态
    private void reportPermissionResult() {
        // The numbering here differs from requestPermission's type: 1 is the overlay permission
        // and 2 is the accessibility service.
        switch (pendingPermission) {
            case 1:
            case 2:
                Boolean isOK = pendingPermission == 1 ? PermissionUtils.canDrawOverlays(this) : BSService.isEnabled(this);
                FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString("状态", isOK ? "成功" : "失败");
                String eventName = null;
                switch (pendingPermission) {
                    case 1:
                        eventName = "float权限按授权";
                        break;
                    case 2:
                        eventName = "accessibility权限授权";
                        break;
                    default:
                        break;
                }
                instance.logEvent(eventName, bundle);
                // 重置
                pendingPermission = 0;
                break;
            default:
                break;
        }
    }

    // 进入权限展示页
    private void showAuthorityPage() {
        // If both permissions are already granted, the permission page is skipped and cleaning
        // starts at once.
        if (BSService.isEnabled(this) && PermissionUtils.canDrawOverlays(this)) {
            uiHandler.sendEmptyMessage(0);
            return;
        }

        authorityVisible = true;
        authorityLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.img_back).setOnClickListener(this);

        // 底部按钮
        cleanButton = findViewById(R.id.btn_go_clean);
        cleanButton.setOnClickListener(this);

        // 上下两条权限卡片配置
        View accessItem = findViewById(R.id.authority_access_item);
        accessItem.setVisibility(View.VISIBLE);
        accessItem.setOnClickListener(this);

        accessIcon = findViewById(R.id.ico_access);
        accessImage = findViewById(R.id.img_authority_access_item);
        accessTitle = findViewById(R.id.txt_title_authority_access_item);
        accessDesc = findViewById(R.id.txt_desc_authority_access_item);

        View floatItem = findViewById(R.id.authority_float_item);
        floatItem.setVisibility(View.VISIBLE);
        floatItem.setOnClickListener(this);

        floatIcon = findViewById(R.id.ico_float);
        floatImage = findViewById(R.id.img_authority_float_item);
        floatTitle = findViewById(R.id.txt_title_authority_float_item);
        floatDesc = findViewById(R.id.txt_desc_authority_float_item);

        int authorityCnt = 0; // 已授权的个数
        // 判断权限开启情况
        if (BSService.isEnabled(this)) {
            accessIcon.setImageResource(R.drawable.ico_right);
            accessImage.setImageResource(R.drawable.ico_access_gray);
            accessTitle.setTextColor(getResources().getColor(R.color.txt_light_color));
            accessDesc.setTextColor(getResources().getColor(R.color.txt_light_color));
            authorityCnt++;
        } else {
            accessIcon.setImageResource(R.drawable.ico_next);
            accessImage.setImageResource(R.drawable.ico_access);
            accessTitle.setTextColor(getResources().getColor(R.color.txt_deep_color));
            accessDesc.setTextColor(getResources().getColor(R.color.txt_deep_color));
        }

        if (PermissionUtils.canDrawOverlays(this)) {
            floatIcon.setImageResource(R.drawable.ico_right);
            floatImage.setImageResource(R.drawable.ico_float_gray);
            floatTitle.setTextColor(getResources().getColor(R.color.txt_light_color));
            floatDesc.setTextColor(getResources().getColor(R.color.txt_light_color));
            authorityCnt++;
        } else {
            floatIcon.setImageResource(R.drawable.ico_next);
            floatImage.setImageResource(R.drawable.ico_float);
            floatTitle.setTextColor(getResources().getColor(R.color.txt_deep_color));
            floatDesc.setTextColor(getResources().getColor(R.color.txt_deep_color));
        }

        // 权限都开启 按钮可点击
        if (authorityCnt >= 2) {
            cleanButton.setBackground(getResources().getDrawable(R.drawable.background_blue26));
            cleanButton.setClickable(true);
        } else {
            cleanButton.setBackground(getResources().getDrawable(R.drawable.background_grey26));
            cleanButton.setClickable(false);
        }

        // 移动到中间显示
        ObjectAnimator animator = ObjectAnimator.ofFloat(authorityLayout, "translationX", 1000, 0);
        animator.setDuration(300);
        animator.start();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_back: // 返回上级界面
                onBackPressed();
                break;
            case R.id.btn_go_clean: // 前往清理
                if (BSService.isEnabled(this) && PermissionUtils.canDrawOverlays(this)) {
                    // Permissions are checked again here because the clickable state is refreshed
                    // only in showAuthorityPage and onResume.
                    uiHandler.sendEmptyMessageDelayed(0, 500);
                }
                break;
            case R.id.btn_save_now: // 立即省电
                // This relies on selectedNumText holding a plain integer, as set by showScanResult
                // and the selection callbacks. The click is ignored while the permission page is
                // shown.
                if (!authorityVisible && selectedNumText != null
                        && Integer.parseInt(selectedNumText.getText().toString()) > 0) {
                    showAuthorityPage();
                }
                break;

            case R.id.authority_access_item: // 请求无障碍授权
                // 未获得权限时
                if (!BSService.isEnabled(BatterySaverActivity.this)) {
                    // Opens the accessibility guide (type 1) and records 2 for
                    // reportPermissionResult.
                    requestPermission(1);

                    pendingPermission = 2;

                    // The guide dialog is an overlay window, so it is shown only when the overlay
                    // permission is already granted.
                    if (PermissionUtils.canDrawOverlays(BatterySaverActivity.this)) {
                        // 显示引导弹窗
                        showPermissionDialog();
                    }
                }
                break;
            case R.id.authority_float_item: // 请求浮窗
                if (!PermissionUtils.canDrawOverlays(BatterySaverActivity.this)) {
                    // Below API 23 the app details page is opened instead of the overlay guide.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission(2);
                    } else {
                        AppUtils.openAppDetails(BatterySaverActivity.this);
                    }
                    pendingPermission = 1;
                }
                break;
            default:
                break;
        }
    }

    protected HandlerThread backgroundThread;
    protected Handler backgroundHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);

        // The receiver is registered here and removed in onDestroy, so it lives exactly as long as
        // the activity.
        BSService.registerFinishReceiver(this, finishReceiver); // 监听清理完成
        findViewById(R.id.img_back).setOnClickListener(this);

        authorityVisible = false;

        initScanView();
        MyApplication.getInstance().prepareAds();
        MyApplication.getInstance().loadAd("RESULT_PAGE_CARD_POWER_SAVE");

        pendingPermission = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cleaning flag is cleared even when the activity is left mid-clean.
        BSService.setCleaning(getApplicationContext(), false);
        if (finishReceiver != null) {
            BSService.unregisterFinishReceiver(this, finishReceiver);
        }
        // A poller left mid-clean stops, as it does once every app is done, and the thread ends.
        synchronized (waitTask) {
            waitTask.running = false;
            waitTask.notifyAll();
        }
        backgroundThread.quit();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while scanning.
        if (scanning) { // 扫描中屏蔽返回

        } else if (authorityVisible) { // 回到扫描结果
            authorityVisible = false;
            ObjectAnimator animator = ObjectAnimator.ofFloat(authorityLayout, "translationX", 0, 1000);
            animator.setDuration(300);
            animator.start();

            animator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    authorityLayout.setVisibility(View.GONE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both cards and the button are refreshed after returning from a settings page.
        if (authorityVisible) {
            int authorityCnt = 0;
            // 判断权限开启情况
            if (BSService.isEnabled(this)) {
                accessIcon.setImageResource(R.drawable.ico_right);
                accessImage.setImageResource(R.drawable.ico_access_gray);
                accessTitle.setTextColor(getResources().getColor(R.color.txt_light_color));
                accessDesc.setTextColor(getResources().getColor(R.color.txt_light_color));
                authorityCnt++;
            } else {
                accessIcon.setImageResource(R.drawable.ico_next);
                accessImage.setImageResource(R.drawable.ico_access);
                accessTitle.setTextColor(getResources().getColor(R.color.txt_deep_color));
                accessDesc.setTextColor(getResources().getColor(R.color.txt_deep_color));
            }

            if (PermissionUtils.canDrawOverlays(this)) {
                floatIcon.setImageResource(R.drawable.ico_right);
                floatImage.setImageResource(R.drawable.ico_float_gray);
                floatTitle.setTextColor(getResources().getColor(R.color.txt_light_color));
                floatDesc.setTextColor(getResources().getColor(R.color.txt_light_color));
                authorityCnt++;
            } else {
                floatIcon.setImageResource(R.drawable.ico_next);
                floatImage.setImageResource(R.drawable.ico_float);
                floatTitle.setTextColor(getResources().getColor(R.color.txt_deep_color));
                floatDesc.setTextColor(getResources().getColor(R.color.txt_deep_color));
            }

            // 权限都开启 按钮可点击
            if (authorityCnt >= 2) {
                cleanButton.setBackground(getResources().getDrawable(R.drawable.background_blue26));
                cleanButton.setClickable(true);
            } else {
                cleanButton.setBackground(getResources().getDrawable(R.drawable.background_grey26));
                cleanButton.setClickable(false);
            }
        }
        reportPermissionResult();

        FirebaseAnalytics.getInstance(this).logEvent("PowerSave界面展示", null);
    }

    @Override
    public void onChildChecked(boolean isSelected) {
        if (selectedNumText == null) {
            return;
        }

        // The displayed count is adjusted by one per toggle instead of recounted; onGroupToggled
        // recounts both groups.
        int num = Integer.parseInt(selectedNumText.getText().toString());
        if (isSelected) {
            ++num;
        } else {
            --num;
        }
        selectedNumText.setText("" + num);

        if (num > 0) {
            saveButton.setBackground(getResources().getDrawable(R.drawable.background_blue26));
        } else {
            saveButton.setBackground(getResources().getDrawable(R.drawable.background_grey26));
        }
    }

    @Override
    public void onGroupToggled() {
        // Precondition: both group lists exist, which holds only after showScanResult.
        int num = 0;
        List<AppInfo> apps;
        apps = appGroups.get(groupTitles[0]);
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).selected) {
                ++num;
            }
        }
        apps = appGroups.get(groupTitles[1]);
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).selected) {
                ++num;
            }
        }

        selectedNumText.setText("" + num);

        if (num > 0) {
            saveButton.setBackground(getResources().getDrawable(R.drawable.background_blue26));
        } else {
            saveButton.setBackground(getResources().getDrawable(R.drawable.background_grey26));
        }
    }

    // 扫描中
    private boolean scanning = false;

    // 扫描布局部分
    private void initScanView() {
        findViewById(R.id.bs_layout_scanning).setVisibility(View.VISIBLE);
        authorityLayout = findViewById(R.id.bs_layout_authority);
        authorityLayout.setVisibility(View.GONE);
        scanScaleLayout = findViewById(R.id.scan_scale_layout);
        findViewById(R.id.rl_scan_out).setBackground(getResources().getDrawable(R.drawable.bg_bs_scanning));
        findViewById(R.id.rl_scan_in).setVisibility(View.GONE);
        ImageView icon = findViewById(R.id.img_scan_icon);
        icon.setImageResource(R.drawable.bg_battery_saver);

        scanningView = findViewById(R.id.scanview);
        scanningView.setColors(new int[]{0xffffff, 0xffffff, 0x14d2b8, 0xff14d2b8});
        scanningView.startRotation();
        scanning = true;

        initListViews();
    }

    private void initListViews() {
        selectedNumText = findViewById(R.id.tv_selected_num);
        saveButton = findViewById(R.id.btn_save_now);
        saveButton.setOnClickListener(this);
        listView = findViewById(R.id.bs_expand_list);


        // 初始化清理动画相关部分
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The view is inflated without a parent; showFloatWindow is the only place that attaches
        // it to a window.
        floatView = (ViewGroup) getLayoutInflater().inflate(R.layout.bs_layout_add_view, null);
        appIcon = floatView.findViewById(R.id.img_app_icon);
        currentNumText = floatView.findViewById(R.id.txt_current_num);

        ringProgress = floatView.findViewById(R.id.bs_progress); // 大环形进度条
        waveProgress = floatView.findViewById(R.id.bs_app_progress); // 波浪进度条

        // The scan runs on this thread first. The timeout poller is posted to the same looper
        // later and queues behind it.
        backgroundThread = new HandlerThread("");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());

        backgroundHandler.post(this);

        groupTitles = new String[2];
        groupTitles[0] = getResources().getString(R.string.battery_draining_apps);
        groupTitles[1] = getResources().getString(R.string.recommend_keep_awake);
    }

    // 扫描应用
    @Override
    public void run() {
        scanApps();
    }

    private void scanApps() {
        final long scanStartTime = System.currentTimeMillis();
        allApps.clear();
        allApps.addAll(AppListBuilder.getNonWhitelistedApps(BatterySaverActivity.this));
        // 保证动画时长 否则显示结果
        long actualDelay = System.currentTimeMillis() - scanStartTime;
        // Sleeps at least 2000 ms after the scan, or as long as the scan took if that was longer.
        // For example, a 500 ms scan waits 2000 ms, and a 3000 ms scan waits another 3000 ms.
        SystemClock.sleep(actualDelay > 2000 ? actualDelay : 2000);
        // Message 5 plays the scale-out animation, and its end sends message 1 to show the list.
        uiHandler.obtainMessage(5).sendToTarget();
    }

    // 扫描结束缩放动画
    private void playScaleOutAnimation() {
        ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(scanScaleLayout, "scaleX", 1f, 0f);
        ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(scanScaleLayout, "scaleY", 1f, 0f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(1000);
        scaleSet.play(scaleXAni).with(scaleYAni);
        scaleSet.start();
        scaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                uiHandler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // 展示扫描结果
    private void showScanResult() {
        List<AppInfo> highFuelApps = new ArrayList<>();
        List<AppInfo> keepAliveApps = new ArrayList<>();

        for (int i = 0; i < allApps.size(); i++) {
            AppInfo app = allApps.get(i);
            // Selected apps form group 0 and the rest form group 1. The selected count starts at
            // the size of group 0.
            if (app.selected) { // 默认选中
                highFuelApps.add(app);
            } else {
                keepAliveApps.add(app);
            }
        }

        selectedNumText.setText(highFuelApps.size() + "");
        appGroups.put(groupTitles[0], highFuelApps);
        appGroups.put(groupTitles[1], keepAliveApps);

        AppExpandableAdapter adapter = new AppExpandableAdapter(this, groupTitles, appGroups);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        int groupCnt = listView.getCount();
        for (int i = 0; i < groupCnt; i++) {
            listView.expandGroup(i);
        }
        adapter.notifyDataSetChanged();

        findViewById(R.id.bs_layout_scanning).setVisibility(View.GONE);
        scanningView.stopRotation();
        scanning = false;
        if (highFuelApps.size() > 0) {
            saveButton.setBackground(getResources().getDrawable(R.drawable.background_blue26));
        } else {
            saveButton.setBackground(getResources().getDrawable(R.drawable.background_grey26));
        }
    }

    private void startClean() { // 捕获异常，防止闪退
        try{
            pendingApps.clear();
            List<AppInfo> list;
            // Returns without cleaning if no scan result exists yet.
            if (appGroups.size() == 0 || groupTitles.length == 0) {
                return;
            }
            list = appGroups.get(groupTitles[0]);
            // Both groups are collected, so selected apps in group 1 are cleaned too, after those
            // in group 0.
            for (int i = 0; i < list.size(); i++) {
                AppInfo app = list.get(i);
                if (app.selected) {
                    pendingApps.add(app);
                }
            }
            list = appGroups.get(groupTitles[1]);
            for (int i = 0; i < list.size(); i++) {
                AppInfo app = list.get(i);
                if (app.selected) {
                    pendingApps.add(app);
                }
            }
            int count = pendingApps.size();
            if (count == 0) { // 没有选中的应用
                return;
            }
            // totalCount is set only when at least one app is selected, which keeps the percentage
            // divisor nonzero.
            totalCount = count; // 记录总数量
            MMKV.defaultMMKV().encode("_last_battery_saver_time", System.currentTimeMillis());
            showFloatWindow();
            BSService.setCleaning(getApplicationContext(), true);

            // The first app is cleaned 2000 ms after the overlay appears. The list is checked
            // again because it may have changed in the meantime.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(null == pendingApps || pendingApps.size() <= 0){
                        return;
                    }
                    AppInfo app = pendingApps.get(0);
                    cleanApp(app);
                    // 开启个线程等待结果
                    waitTask.running = true;
                    backgroundHandler.post(waitTask);
                }
            }, 2000);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void showFloatWindow() {
        try {
            showCurrentApp(pendingApps.get(0));

            int floatType;
            // Later checks override earlier ones. With overlay permission below O the type becomes
            // TYPE_SYSTEM_ERROR; from O on it is always TYPE_APPLICATION_OVERLAY, the only overlay
            // type apps may use there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                floatType = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                floatType = WindowManager.LayoutParams.TYPE_PHONE;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                floatType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                floatType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    floatType, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            windowManager.addView(floatView, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新已清理个数及进度
    private void advanceProgress() {
        // cleanedCount counts apps started, so the first app already shows 1/N. It is never reset
        // in this activity.
        ++cleanedCount;
        currentNumText.setText(cleanedCount + "/" + totalCount);
        updateRingProgress(cleanedCount * 100 / totalCount);
    }

    private void showPermissionDialog() {
        int floatType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            floatType = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            floatType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(MyApplication.getInstance())) {
            floatType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            floatType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // The application context and overlay window type let the dialog appear outside this
        // activity's window.
        PermissionDialog dialog = new PermissionDialog(getApplicationContext(), 1);
        dialog.getWindow().setType(floatType);
        dialog.show();
    }
}
