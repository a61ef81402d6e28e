package io.fabric.sdk.android.services.a_2;

import com.fast_cache_junk_cleaner.booster_master.R;

/** The module's colours, among the app's resources. */
public class b {
    public static final int color_FF4970F2 = R.color.color_FF4970F2;
}
