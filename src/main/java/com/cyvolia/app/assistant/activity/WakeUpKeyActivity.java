/*
 * Blank full-screen activity that asks the system to dismiss the keyguard, then finishes once
 * ACTION_USER_PRESENT arrives or the root view is tapped. Both static launchers start it only when
 * the device is locked and the keyguard is secure; launchNewTask also starts it in a new, cleared
 * task. The static instance field refers to the live activity between onCreate and onDestroy.
 */
package com.cyvolia.app.assistant.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.utils.KeyguardUtils;

public class WakeUpKeyActivity extends Activity {
    public static WakeUpKeyActivity instance;
    private boolean hasInitialized = false;
    private boolean hasDisplayed = false;
    private Runnable pendingTask = null;
    private BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                finish();
            }

        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_blank);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Adds FLAG_DISMISS_KEYGUARD to the flags set above.
        attributes.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        window.setAttributes(attributes);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Uses the highest priority, so this receiver is ordered ahead of receivers with lower
        // priority for the user-present broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(userPresentReceiver, filter);
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

    public static final void launch(Context context) {
        // Both checks must pass, so an unlocked device or a keyguard that is not secure starts
        // nothing.
        if (KeyguardUtils.isDeviceLocked(context) && KeyguardUtils.isSecureKeyguard(context)) {
         context.startActivity(new Intent(context, WakeUpKeyActivity.class));
        }
    }

    public static final void launchNewTask(Context context) {
        if (KeyguardUtils.isDeviceLocked(context) && KeyguardUtils.isSecureKeyguard(context)) {
            Intent intent = new Intent(context, WakeUpKeyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, and clears the static instance so it no
        // longer holds the destroyed activity.
        unregisterReceiver(userPresentReceiver);
        userPresentReceiver = null;
        instance = null;
    }
}
