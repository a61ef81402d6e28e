package io.fabric.sdk.android.services.a_2;

import com.fast_cache_junk_cleaner.booster_master.R;

/** The module's animations, among the app's resources. */
public class a_3 {
    public static final int an5 = R.anim.an5;
}
