package io.fabric.sdk.android.services.a_2;

import com.fast_cache_junk_cleaner.booster_master.R;

/** The module's drawables, among the app's resources. */
public class c {
    public static final int cishes = R.drawable.cishes;
    public static final int dishes = R.drawable.dishes;
    public static final int dra1 = R.drawable.dra1;
    public static final int dra7 = R.drawable.dra7;
    public static final int dra8 = R.drawable.dra8;
    public static final int iishes = R.drawable.iishes;
    public static final int jishes = R.drawable.jishes;
    public static final int tishes = R.drawable.tishes;
    public static final int uishes = R.drawable.uishes;
    public static final int vishes = R.drawable.vishes;
    public static final int yishes = R.drawable.yishes;
}
