package com.cyvolia.app.junk;

import com.fast_cache_junk_cleaner.booster_master.R;

public class JunkConstants {
    /**
     * The junk screen's categories in display order, by the scanner's display ids: cache,
     * obsolete apks, residual files, ad cache, memory boost.
     */
    public static final int[] categoryIds = {2, 1, 3, 4, 5};

    /**
     * The title of each category, in the order of categoryIds.
     */
    private static final int[] categoryTitles = {R.string.junk_cache_junk, R.string.junk_obsolete_apks,
            R.string.junk_redisual_junk_files, R.string.junk_ad_cache, R.string.junk_memory_boost};

    public static int getCategoryTitle(int category) {
        for (int i = 0; i < categoryIds.length; i++) {
            if (categoryIds[i] == category) {
                return categoryTitles[i];
            }
        }
        return 0;
    }
}
