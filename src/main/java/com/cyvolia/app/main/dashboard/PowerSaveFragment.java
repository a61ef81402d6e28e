/*
 * Shows battery level and a count of apps on a dashboard card, and opens the battery saver from
 * its bottom button. The level arrives two ways: it is read once from BatteryManager when the view
 * is created on API 21 and up, and it is taken from ACTION_BATTERY_CHANGED intents passed to
 * onBatteryChanged. Both paths set the number and pick the wave colour by the same thresholds. On
 * each resume a background thread counts the selected apps and posts the count to BatteryHandler,
 * which writes it into the status line on the main thread; onPause drops any queued posts.
 */
package com.cyvolia.app.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.base.BaseFragment;
import com.cyvolia.app.utils.AppListBuilder;
import com.cyvolia.app.view.ExcessiveView;
import com.cyvolia.batterysaver.activity.BatterySaverActivity;
import com.cyvolia.batterysaver.model.AppInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

/**
 * 首页电池fragment
 */
public class PowerSaveFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Status line; starts with a "--" placeholder and is rewritten with the app count by
     * BatteryHandler.
     */
    public TextView statusText;
    private TextView batteryLevelText;
    private ExcessiveView waveView;

    /**
     * Reads the current capacity percent directly. Below API 21 nothing is shown here and the
     * level waits for a battery intent. Returns early when detached, since the activity is needed
     * for the system service.
     */
    private void updateBatteryColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (getActivity() == null) {
                return;
            }
            BatteryManager bm = (BatteryManager) getActivity().getSystemService(Context.BATTERY_SERVICE);
            int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            batteryLevelText.setText(String.valueOf(batLevel));

            // Colour bands: above 40 is green, 21 to 40 is orange, 20 and below is red; e.g. 40 is
            // orange and 20 is red.
            if (batLevel > 40) {
                waveView.setWeaveColor(getResources().getColor(R.color.green));
            } else if (batLevel > 20) {
                waveView.setWeaveColor(getResources().getColor(R.color.orange));
            } else {
                waveView.setWeaveColor(getResources().getColor(R.color.red));
            }
        }
    }

    private void initViews() {
        Objects.<View>requireNonNull(findView(R.id.bt_bottom)).setOnClickListener(this);
        statusText = findView(R.id.tv_content);
        batteryLevelText = findView(R.id.tv_data);
        waveView = findView(R.id.wave_view);
        // The wave animates from the start, and the status keeps its placeholder until the count
        // arrives.
        waveView.start();
        statusText.setText(getString(R.string.main_battery_detial, "--"));
    }

    public void onBatteryChanged(Intent intent) {
        // Ignores updates once detached or while the activity is finishing, since views and
        // resources are used below.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            // Integer division truncates, e.g. level 37 of scale 40 gives 3700 / 40 = 92.
            int percent = level * 100 / scale;
            batteryLevelText.setText(String.valueOf(percent));
            if (percent > 40) {
                waveView.setWeaveColor(getResources().getColor(R.color.green));
            } else if (percent > 20) {
                waveView.setWeaveColor(getResources().getColor(R.color.orange));
            } else {
                waveView.setWeaveColor(getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_power_save;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before any resume starts the counting thread that posts to it. With no looper
        // argument it binds to the current thread's looper, which is the main thread here.
        handler = new BatteryHandler(PowerSaveFragment.this);
        initViews();
        updateBatteryColor();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_bottom && isActivityAlive()) {
            Intent intent = new Intent(getActivity(), BatterySaverActivity.class);
            startActivity(intent);
        }
    }

    private Thread refreshThread;

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new counting thread only when none is running, so repeated resumes don't stack
        // workers.
        if (refreshThread == null || !refreshThread.isAlive()) {
            refreshThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Counts only the apps whose selected flag is set among the non-whitelisted
                    // list.
                    int nonWhitelistCount = 0;
                    List<AppInfo> apps = AppListBuilder.getNonWhitelistedApps(MyApplication.getInstance().getApplicationContext());
                    for (AppInfo entry : apps) {
                        if (entry.selected) {
                            ++nonWhitelistCount;
                        }
                    }
                    Message msg = Message.obtain();
                    // What value 1 is the only case BatteryHandler handles; the count travels
                    // boxed in obj.
                    msg.what = 1;
                    msg.obj = nonWhitelistCount;
                    handler.sendMessage(msg);
                }
            });
            refreshThread.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Drops queued count messages so none lands while paused; a thread still running can
            // post again afterwards.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private BatteryHandler handler;

    /**
     * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment
     * alive. A message is applied only while the fragment exists, its activity is alive and it is
     * still added.
     */
    private static class BatteryHandler extends Handler {
        private final WeakReference<PowerSaveFragment> fragmentRef;

        BatteryHandler(PowerSaveFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                final PowerSaveFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isActivityAlive()) {
                    switch (msg.what) {
                        case 1:
                            if (fragment.isAdded()) {
                                if (msg.obj != null) {
                                    // The count fills the placeholder in the detail string; any
                                    // exception while updating is swallowed.
                                    fragment.statusText.setText(MyApplication.getInstance().getString(R.string.main_battery_detial, msg.obj));
                                }
                            }
                            break;
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }
}
