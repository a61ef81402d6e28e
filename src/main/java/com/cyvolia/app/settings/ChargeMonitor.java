package com.cyvolia.app.settings;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyvolia.app.assistant.activity.ChargeAssistantActivity;
import com.tencent.mmkv.MMKV;

/**
 * Opens the charge screen when power is connected and closes it when power is disconnected. Once
 * the user has turned the screen off from its confirm overlay (which stores lastChargeCloseTime),
 * it is not opened again.
 */
public class ChargeMonitor extends BroadcastReceiver {
    /** Holds only the application context. */
    @SuppressLint("StaticFieldLeak")
    private static ChargeMonitor instance;
    private final Context context;

    private ChargeMonitor(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(this, filter);
    }

    /** The first call registers the receiver; later calls return the same one until release(). */
    public static synchronized ChargeMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ChargeMonitor(context.getApplicationContext());
        }
        return instance;
    }

    public void release() {
        context.unregisterReceiver(this);
        instance = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            if (MMKV.defaultMMKV().decodeLong("lastChargeCloseTime", 0) == 0) {
                Intent start = new Intent(context, ChargeAssistantActivity.class);
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(start);
            }
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            // With the screen off nobody is there to unlock, so the unlock screen is skipped.
            context.sendBroadcast(new Intent(ScreenReceiver.screenOn
                    ? "action_finish_charging_assistant" : "action_finish_charging_assistant_not_unlock"));
        }
    }
}
