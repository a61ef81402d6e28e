package com.cyvolia.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.FrameLayout;

import com.cyvolia.app.greendao.DaoMasterProvider;
import com.cyvolia.app.greendao.NotificationDaoMaster;
import com.cyvolia.app.greendao.NotificationDaoSession;
import com.cyvolia.app.utils.DisplayUtils;
import com.tencent.mmkv.MMKV;

public class MyApplication extends Application {
    private static MyApplication instance;

    /** The result page's ad container while a result page shows it. */
    public static FrameLayout adContainer;

    private NotificationDaoSession daoSession;

    /** The charge screen's state: 0 once the user closes it. */
    private int chargeState;
    /** 1 once the charge screen's ad is clicked. */
    private int adClickState;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        DisplayUtils.initDisplayMetrics(this);
        startMainService();
    }

    private void startMainService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), "com.cyvolia.app.service.MainService"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public void setAdClickState(int adClickState) {
        this.adClickState = adClickState;
    }

    public synchronized NotificationDaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new NotificationDaoMaster(DaoMasterProvider.getDaoMaster(this).getWritableDb()).newSession();
        }
        return daoSession;
    }
}
