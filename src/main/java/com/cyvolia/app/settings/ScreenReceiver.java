package com.cyvolia.app.settings;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.cyvolia.app.utils.KeyguardUtils;

/**
 * Keeps the screen state for the charge screen: screenOn follows SCREEN_ON and SCREEN_OFF, and
 * userPresent is true from USER_PRESENT (the keyguard is gone) until the screen goes off.
 */
public class ScreenReceiver extends BroadcastReceiver {
    public static boolean screenOn;
    public static boolean userPresent;

    /** Holds only the application context. */
    @SuppressLint("StaticFieldLeak")
    private static ScreenReceiver instance;
    private final Context context;

    private ScreenReceiver(Context context) {
        this.context = context;
        screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        userPresent = screenOn && !KeyguardUtils.isDeviceLocked(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
    }

    /** The first call registers the receiver; later calls return the same one until release(). */
    public static synchronized ScreenReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenReceiver(context.getApplicationContext());
        }
        return instance;
    }

    public void release() {
        context.unregisterReceiver(this);
        instance = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            screenOn = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            screenOn = false;
            userPresent = false;
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            userPresent = true;
        }
    }
}
