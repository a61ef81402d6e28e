package io.fabric.sdk.android.services.network;

import android.app.Activity;

import io.fabric.sdk.android.services.c.f;
import io.fabric.sdk.android.services.c.h;

/**
 * Base of the module's feature screens: each names its feature in c_3 and leaves through a(...).
 */
public class j extends Activity {
    protected f c_3;

    /** Hands the screen off for the given reason: the screen closes. */
    protected void a(Activity activity, h reason) {
        activity.finish();
    }
}
