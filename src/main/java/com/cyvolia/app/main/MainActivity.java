package com.cyvolia.app.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.base.BaseActivity;
import com.cyvolia.app.base.BaseFragment;
import com.cyvolia.app.main.dashboard.BoostFragment;
import com.cyvolia.app.main.dashboard.CleanFragment;
import com.cyvolia.app.main.dashboard.PowerSaveFragment;
import com.cyvolia.app.notification_clean.CleanNotificationActivity;
import com.cyvolia.app.notification_clean.NotificationPermissionActivity;
import com.cyvolia.app.notification_clean.NotificationSettingActivity;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.settings.RemoteConfig;
import com.cyvolia.app.utils.AutoUtil;
import com.cyvolia.app.utils.DisplayUtils;
import com.cyvolia.app.utils.PermissionUtils;
import com.cyvolia.app.view.TabIndicator;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * Hosts the clean, boost and save tabs in a ViewPager and drives the one-time permission prompts.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabIndicator.OnTabClickListener {

    private ViewPager viewPager;
    private ArrayList<BaseFragment> fragments;
    private MainPagerAdapter pagerAdapter;
    private ImageView notificationButton;

    private TabIndicator tabIndicator;

    // 0: clean, 1: boost, 2: save
    private int currentTab;
    private FirebaseAnalytics analytics;
    private PowerSaveFragment saveFragment;
    private Thread autoThread;

    /**
     * Forwards every battery broadcast to the save tab. saveFragment stays null when
     * setupViewPager returned early because the activity was finishing.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (saveFragment != null) {
                saveFragment.onBatteryChanged(intent);
            }
        }
    };

    /**
     * Asks for at most one permission, and only once per install. Storage is asked first when it
     * is missing, and phone state follows in onRequestPermissionsResult. When phone state is
     * already granted, nothing is requested, even if storage is missing.
     */
    private void requestPhonePermission() {
        if (android.support.g.e.a.UsageRecord.launchCount() == 2L) {
            return;
        }
        if (!RemoteConfig.getInstance().isPermissionAllowed()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean requested = MMKV.defaultMMKV().getBoolean("key_permission_phone", false);
            if (requested) {
                return;
            }
            // The flag is stored before the dialog appears, so a denied or dismissed request is
            // never repeated from here.
            MMKV.defaultMMKV().putBoolean("key_permission_phone", true);
            String permission = Manifest.permission.READ_PHONE_STATE;
            int requestCode;
            if (!PermissionUtils.hasPermission(this, permission)) {
                if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    requestCode = 1025;
                } else {
                    permission = Manifest.permission.READ_PHONE_STATE;
                    requestCode = 1024;
                }
            } else {
                return;
            }
            PermissionUtils.requestPermission(this, permission, requestCode);
        }
    }

    /**
     * Chains the requests. After 1025 (storage), phone state is requested if still missing. After
     * 1024 (phone state), the overlay watcher starts if drawing over other apps is not yet
     * allowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1025) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String permission = Manifest.permission.READ_PHONE_STATE;
                if (!PermissionUtils.hasPermission(this, permission)) {
                    PermissionUtils.requestPermission(this, permission, 1024);
                }
            }
        } else if (requestCode == 1024) {
            if (!PermissionUtils.canDrawOverlays(this) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startAutoWatcher();
            }
        }
    }

    private void bindViews() {
        viewPager = findViewById(R.id.vp_container);
        tabIndicator = findViewById(R.id.pager_tap_layout);
        notificationButton = findViewById(R.id.btn_notification);
        notificationButton.setOnClickListener(this);
    }

    /**
     * Leaves the pager, the fragments and saveFragment unset when the activity is already
     * finishing.
     */
    private void setupViewPager() {
        if (isFinishing()) {
            return;
        }

        createFragments();

        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new MainPagerAdapter(fm, fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(this);
        // A limit of 2 keeps all three pages alive from any position. Switching tabs never
        // recreates a fragment, and saveFragment keeps receiving battery updates.
        viewPager.setOffscreenPageLimit(2);

        tabIndicator.setOnTabClickListener(this);
    }

    /**
     * Any tab index other than 0 or 1 is reported as save.
     */
    private void trackCurrentTab() {
        Bundle eventTab = new Bundle();
        String tab;
        if (currentTab == 0) {
            tab = "clean";
        } else if (currentTab == 1) {
            tab = "boost";
        } else {
            tab = "save";
        }
        eventTab.putString("类型", tab);
        analytics.logEvent("首页展示", eventTab);
    }

    /**
     * Opens AutoUtil for a result, then starts a poller unless one is still alive, so repeated
     * calls share one thread.
     */
    private void startAutoWatcher() {
        Intent intent = new Intent(MainActivity.this, AutoUtil.class);
        intent.putExtra(AutoUtil.EXTRA_OPEN_TYPE, 2);
        startActivityForResult(intent, 0);

        // Poll until the overlay permission is granted, then bring AutoUtil back to the front
        if (autoThread == null || !autoThread.isAlive()) {
            // The loop runs only while this static flag is true. The poller clears it itself once
            // the overlay permission is seen.
            AutoUtil.waitingForPermission = true;
            autoThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!isFinishing() && AutoUtil.waitingForPermission) {
                        if (PermissionUtils.canDrawOverlays(MyApplication.getContext())) {
                            AutoUtil.waitingForPermission = false;
                            Intent intent = new Intent(MainActivity.this, AutoUtil.class);
                            intent.putExtra(AutoUtil.EXTRA_OPEN_TYPE, 2);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                            startActivity(intent);
                        }
                        // 50 ms between checks, about 20 per second, until the activity finishes
                        // or the flag is cleared.
                        SystemClock.sleep(50);
                    }
                }
            });
            autoThread.start();
        }
    }

    /**
     * Nothing here changes either checked value, so the permission screen opens again on every
     * create while both conditions hold.
     */
    private void showNotificationPermissionIfNeeded() {
        long time = android.support.g.e.a.UsageRecord.launchCount();
        boolean firstIn =
            MMKV.defaultMMKV().decodeBool("first_into_notifications", true);
        if (time > 1 && firstIn) {
            Intent intent = new Intent();
            intent.setClass(this, NotificationPermissionActivity.class);
            intent.putExtra("fromType", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the fractional offset so the indicator tracks the drag, not just whole pages.
        tabIndicator.moveIndicator(position, positionOffset);
    }

    /**
     * Keeps currentTab in step with the visible page so onResume logs the right tab.
     */
    @Override
    public void onPageSelected(int position) {
        tabIndicator.setTextColor(position);
        currentTab = position;
        trackCurrentTab();
    }

    @Override
    public void onTabClick(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * List order fixes the tab indices: 0 clean, 1 boost, 2 save. trackCurrentTab and currentTab
     * rely on this order.
     */
    public void createFragments() {
        fragments = new ArrayList<BaseFragment>();

        CleanFragment cleanFragment = new CleanFragment();
        BoostFragment boostFragment = new BoostFragment();
        saveFragment = new PowerSaveFragment();

        fragments.add(cleanFragment);
        fragments.add(boostFragment);
        fragments.add(saveFragment);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_notification) {
            if (NotificationCleaner.getInstance(MyApplication.getContext()).isListenerEnabled()) {
                Intent intent = new Intent();
                if (MMKV.defaultMMKV().decodeBool("quiet_notifications_switch", true)) {
                    intent.setClass(this, CleanNotificationActivity.class);
                } else {
                    intent.setClass(this, NotificationSettingActivity.class);
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, NotificationPermissionActivity.class);
                // Integer division truncates: a width of 49 gives 24. With x=300 and width 48, px
                // is 324. py is the vertical centre pushed 24 dp lower.
                float px = notificationButton.getX() + (float) (notificationButton.getWidth() / 2);
                intent.putExtra("px",px);
                float py = notificationButton.getY() + (float) (notificationButton.getHeight() / 2) + DisplayUtils.dpToPxRounded(24.0F);
                intent.putExtra("py",py);
                startActivity(intent);
                // Suppresses the default window transition for the permission screen.
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before setupViewPager, which uses viewPager. analytics is set before
        // onResume first calls trackCurrentTab.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindViews();
        setupViewPager();

        analytics = FirebaseAnalytics.getInstance(this);

        requestPhonePermission();
        registerBatteryReceiver();
        showNotificationPermissionIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackCurrentTab();
    }


    /**
     * ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered right after
     * registering.
     */
    private void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
    }
}
