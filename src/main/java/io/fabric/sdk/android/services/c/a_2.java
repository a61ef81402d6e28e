package io.fabric.sdk.android.services.c;

import android.content.Context;

import com.cyvolia.app.MyApplication;

import io.fabric.sdk.android.services.persistence.j;

/**
 * The module's feature switches, kept in its preferences. Each feature is on until its screen's
 * panel switches it off.
 */
public class a_2 {
    private static final String CLICKS = "ad_clicks";
    private static a_2 instance;

    /** How a feature screen shows its close view: hidden for e ms on f percent of openings. */
    public static class CloseView {
        public final int e;
        public final int f;

        CloseView(int e, int f) {
            this.e = e;
            this.f = f;
        }
    }

    private final CloseView config = new CloseView(3000, 50);

    public static synchronized a_2 b() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    private static Context context() {
        return MyApplication.getAppContext();
    }

    /** Whether a feature screen may show: at least one feature is on. */
    public boolean a() {
        for (f feature : f.values()) {
            if (j.b(context(), feature.name(), true)) {
                return true;
            }
        }
        return false;
    }

    public CloseView b(f feature) {
        return config;
    }

    public void a(f feature, boolean on) {
        j.a(context(), feature.name(), on);
    }

    /** Counts a click on an ad. */
    public void i() {
        j.a(context(), CLICKS, j.b(context(), CLICKS, 0) + 1);
    }
}
