package io.fabric.sdk.android.services.c;

import android.content.Context;

import com.cyvolia.app.MyApplication;

import io.fabric.sdk.android.services.persistence.Prefs;

/**
 * The module's feature switches, kept in its preferences. Each feature is on until its screen's
 * panel switches it off.
 */
public class FeatureSwitches {
    private static final String CLICKS = "ad_clicks";
    private static FeatureSwitches instance;

    /** How a feature screen shows its close view: hidden for hiddenMs ms on hiddenPercent percent of openings. */
    public static class CloseView {
        public final int hiddenMs;
        public final int hiddenPercent;

        CloseView(int hiddenMs, int hiddenPercent) {
            this.hiddenMs = hiddenMs;
            this.hiddenPercent = hiddenPercent;
        }
    }

    private final CloseView config = new CloseView(3000, 50);

    public static synchronized FeatureSwitches getInstance() {
        if (instance == null) {
            instance = new FeatureSwitches();
        }
        return instance;
    }

    private static Context context() {
        return MyApplication.getAppContext();
    }

    /** Whether a feature screen may show: at least one feature is on. */
    public boolean anyOn() {
        for (Feature feature : Feature.values()) {
            if (Prefs.getBoolean(context(), feature.name(), true)) {
                return true;
            }
        }
        return false;
    }

    public CloseView closeView(Feature feature) {
        return config;
    }

    public void setOn(Feature feature, boolean on) {
        Prefs.put(context(), feature.name(), on);
    }

    /** Counts a click on an ad. */
    public void countAdClick() {
        Prefs.put(context(), CLICKS, Prefs.getInt(context(), CLICKS, 0) + 1);
    }
}
