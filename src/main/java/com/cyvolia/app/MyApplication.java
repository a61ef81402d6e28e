package com.cyvolia.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.FrameLayout;

import com.cyvolia.app.ads.AdCallback;
import com.cyvolia.app.ads.AdLoader;
import com.cyvolia.app.greendao.DaoMasterProvider;
import com.cyvolia.app.greendao.NotificationDaoMaster;
import com.cyvolia.app.greendao.NotificationDaoSession;
import com.cyvolia.app.utils.DisplayUtils;
import com.facebook.ads.NativeAd;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyApplication extends Application {
    private static MyApplication instance;

    /** The result page's ad container while a result page shows it. */
    public static FrameLayout adContainer;

    /** Loaded ads by position (RESULT_PAGE_CARD_*), until the result page of that position takes them. */
    private static final Map<String, Object> ads = new HashMap<>();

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
            daoSession = new NotificationDaoMaster(DaoMasterProvider.getOpenHelper(this).getWritableDb()).newSession();
        }
        return daoSession;
    }

    public static Object getAd(String position) {
        return ads.get(position);
    }

    /** Drops the position's ad; a view already showing it keeps it. */
    public static void destroyAd(String position) {
        ads.remove(position);
    }

    /** Drops the kept ads that can no longer show, so that the next load replaces them. */
    public void prepareAds() {
        Iterator<Object> it = ads.values().iterator();
        while (it.hasNext()) {
            Object ad = it.next();
            if (ad instanceof NativeAd && ((NativeAd) ad).isAdInvalidated()) {
                it.remove();
            }
        }
    }

    public void onFeaturePageCreated() {
        prepareAds();
    }

    public void onResultPageClosed() {
        prepareAds();
    }

    /** Loads an ad for the position unless one is kept for it already. */
    public void preloadAd(String position) {
        if (getAd(position) == null) {
            loadAd(position);
        }
    }

    public void addInterstitialFullPosition(String position) {
        preloadAd(position);
    }

    /** Loads the position's ad names in turn; the first that loads is kept for the position. */
    public void loadAd(final String position) {
        new AdLoader(position, new AdCallback() {
            @Override
            protected void onAdLoaded(String adName, Object ad) {
                ads.put(position, ad);
            }

            @Override
            protected void onAllFailed() {
            }

            @Override
            public FrameLayout getContainer() {
                return adContainer;
            }
        }).start(this);
    }
}
