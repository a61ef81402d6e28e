package io.fabric.sdk.android.services.settings;

import android.content.Context;

import com.cyvolia.app.utils.DisplayUtils;

/** dp to px for the module's screens. */
public class ae {
    public static int a(Context context, int dp) {
        return DisplayUtils.dpToPxRounded(dp);
    }
}
