/*
 * Shared base for the module's feature screens. handOff finishes whichever activity is passed in,
 * which need not be this one, and the reason argument has no effect on what happens.
 */
package io.fabric.sdk.android.services.network;

import android.app.Activity;

import io.fabric.sdk.android.services.c.Feature;
import io.fabric.sdk.android.services.c.HandOffReason;

/**
 * Base of the module's feature screens: each sets its feature and leaves through handOff(...).
 */
public class FeatureActivity extends Activity {
    protected Feature feature;

    /** Hands the screen off for the given reason: the screen closes. */
    protected void handOff(Activity activity, HandOffReason reason) {
        activity.finish();
    }
}
