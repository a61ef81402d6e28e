package com.cyvolia.app.ads;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.settings.RemoteConfig;

public class TouchBlocker {

    private static String tag = "TestLog";

    /**
     * cover touch
     */
    static void blockTouches(long duration) {
        final LinearLayout view = new LinearLayout(MyApplication.getAppContext());
        view.setBackgroundResource(R.color.color_transparent);
        final WindowManager manager = (WindowManager) MyApplication.getAppContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.RGBA_8888);
        params.gravity = Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MyApplication.getAppContext())) {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        try {
            manager.addView(view, params);
            new CountDownTimer(duration, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    manager.removeView(view);
                }
            }.start();
        } catch (Exception e) {
        }
    }

    public static void blockTouchesFor(long duration, String placement) {
        final LinearLayout view = new LinearLayout(MyApplication.getAppContext());
        view.setBackgroundResource(R.color.color_transparent);
        final WindowManager manager = (WindowManager) MyApplication.getAppContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.RGBA_8888);
        params.gravity = Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MyApplication.getAppContext())) {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        int adBackType = RemoteConfig.getInstance().getAdBackType(placement);
        if (adBackType == 0) {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        try {
            manager.addView(view, params);
            new CountDownTimer(duration, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    manager.removeView(view);
                }
            }.start();
        } catch (Exception e) {
        }
    }
}
