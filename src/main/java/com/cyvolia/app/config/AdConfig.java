package com.cyvolia.app.config;

import android.content.Context;
import android.support.g.e.a.UsageRecord;
import android.text.TextUtils;

import com.cyvolia.app.MyApplication;
import com.cyvolia.app.settings.RemoteConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Resolves ad unit IDs. A non-empty remote-config value wins; otherwise the value comes from the
 * bundled localadid.txt asset, looked up by the key "placement_adName".
 */
public class AdConfig {
    private JSONObject config;

    private static AdConfig instance;

    /**
     * Any read or parse failure is swallowed and leaves config null. getString then returns null
     * for every key.
     */
    private AdConfig(Context context) {
        try {
            String configString = readAssetFile(context);
            configString = configString.replace("\\n", "");
            config = new JSONObject(configString);
        } catch (Exception e) {
        }
    }

    public static AdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns "old" once more than getDistanceDays() days have passed since the
     * UsageRecord.installTime() value, else "new". Exactly at the threshold still counts as "new".
     * For example, 3 days gives 3*24*60*60*1000 = 259,200,000 ms.
     */
    private static String getFreshness() {
        long installTime = UsageRecord.installTime();
        long thresholdTime = RemoteConfig.getInstance().getDistanceDays() * 24 * 60 * 60 * 1000;
        return System.currentTimeMillis() - installTime > thresholdTime ? "old" : "new";
    }

    /**
     * A null or empty remote value falls back to defaultValue, which may itself be null.
     */
    public static String getValueOrDefault(String defaultValue, String placement, String adName) {
        String valueFromRemoteConfig = RemoteConfig.getInstance().getAdId(adName, placement, getFreshness());
        String result;
        if (valueFromRemoteConfig != null && !TextUtils.isEmpty(valueFromRemoteConfig)) {
            result = valueFromRemoteConfig;
        } else {
            result = defaultValue;
        }
        return result;
    }

    private void closeQuietly(Closeable closable) {
        if (null == closable) {
            return;
        }
        try {
            closable.close();
        } catch (IOException e) {
        }
    }

    /**
     * A missing asset or a read error yields only the bytes read before it, possibly an empty
     * string.
     */
    private String readAssetFile(Context context) {
        String localadid = "localadid.txt";
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        BufferedInputStream in = null;
        byte[] tmp = new byte[1024 * 4];
        try {
            in = new BufferedInputStream(context.getAssets().open(localadid));
            int len;
            while ((len = in.read(tmp)) > 0) {
                buffer.write(tmp, 0, len);
            }
        } catch (IOException e) {
        } finally {
            closeQuietly(in);
        }
        return buffer.toString();
    }

    /**
     * 获取广告ID
     */
    public static String getAdValue(String placement, String adName) {
        String value = getInstance(MyApplication.getInstance().getApplicationContext()).getString(placement, adName);
        return getValueOrDefault(value, placement, adName);
    }

    public String getString(String placement, String adName) {
        if (config == null) {
            return null;
        }
        // For example, placement "SPLASH" with ad name "admob_inter_1" looks up
        // "SPLASH_admob_inter_1". A missing key throws inside getString and ends as null.
        String key = placement + "_" + adName;
        try {
            return config.getString(key);
        } catch (Exception e) {

        }
        return null;
    }
}
