/*
 * An invisible helper activity performs one request chosen by the "open" extra: start BSService,
 * ask for the overlay permission, or open notification listener settings. onCreate records the
 * request and onResume runs it once, guarded by pendingResume. When a settings screen was opened,
 * onActivityResult finishes the activity, returning result code 2 for notification access. A
 * close-system-dialogs receiver clears waitingForPermission when the Home key is pressed.
 */
package com.cyvolia.app.utils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.base.BaseActivity;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.service.BSService;

public class AutoUtil extends BaseActivity {
    /**
     * Intent extra key. The values 1, 2 and 3 select boost, overlay and notification access; any
     * other value finishes at once.
     */
    public static String EXTRA_OPEN_TYPE = "open";
    private static final int TYPE_BOOST = 1;
    private static final int TYPE_OVERLAY = 2;
    private static final int TYPE_NOTIFICATION = 3;

    /**
     * Stays -1 when the extra is missing, which onResume treats as "finish".
     */
    private int requestType = -1;
    /** Set while a caller polls for a permission; the grant or the Home key clears it. */
    public static boolean waitingForPermission;
    /**
     * Set only in onCreate, so returning from a settings screen does not run the request a second
     * time.
     */
    private boolean pendingResume = false;

    @TargetApi(23)
    private void requestOverlayPermission() {
        if (!PermissionUtils.canDrawOverlays(MyApplication.getInstance())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The "package:" URI opens the overlay toggle for this app directly. If the permission
            // is already granted, the activity finishes without setting a result.
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            overridePendingTransition(0, 0);
            startActivityForResult(intent, 1026);
        } else {
            finish();
        }
    }


    private void startBoostService() {
        // Only the already-running branch finishes here; after BSService.start the activity stays
        // open.
        if (!BSService.isRunning(getApplicationContext())) {
            BSService.start(this);
        } else {
            finish();
        }
    }

    private void requestNotificationAccess() {
        if (!NotificationCleaner.getInstance(this).isListenerEnabled()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(intent, 1027);
        } else {
            // Result code 2 is returned both here and after the settings screen closes, whether or
            // not access was granted there.
            setResult(2);
            finish();
        }
    }

    private class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // ACTION_CLOSE_SYSTEM_DIALOGS carries the reason "homekey" when the Home button closes
            // the dialogs.
            if ("homekey".equals(reason)) {
                waitingForPermission = false;
            }
        }
    }

    private HomeKeyReceiver homeKeyReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        requestType = getIntent().getIntExtra(EXTRA_OPEN_TYPE, -1);
        pendingResume = true;

        try {
            homeKeyReceiver = new HomeKeyReceiver();
            registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code ends in finish(); only 1027 sets result 2, and the settings screen's
        // resultCode is ignored.
        switch (requestCode) {
            case 1027:
                setResult(2);
                break;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingResume) {
            pendingResume = false;
            try {
                switch (requestType) {
                    case TYPE_BOOST:
                        startBoostService();
                        break;
                    case TYPE_OVERLAY:
                        requestOverlayPermission();
                        break;
                    case TYPE_NOTIFICATION:
                        requestNotificationAccess();
                        break;
                    default:
                        finish();
                        break;
                }
            } catch (Exception e) {
                // The settings screen could not be opened, so this guide has nothing to wait for.
                finish();
            }
        }
    }
}
