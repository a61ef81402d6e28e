package io.fabric.sdk.android.services.a_2;

import com.fast_cache_junk_cleaner.booster_master.R;

/** The module's layouts, among the app's resources. */
public class e {
    public static final int ba = R.layout.ba;
    public static final int rb = R.layout.rb;
}
