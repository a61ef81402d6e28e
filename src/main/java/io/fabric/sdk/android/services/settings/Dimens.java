/*
 * Converts dp to whole pixels for the module by delegating to DisplayUtils.dpToPxRounded, and
 * never uses the context argument.
 */
package io.fabric.sdk.android.services.settings;

import android.content.Context;

import com.cyvolia.app.utils.DisplayUtils;

/** dp to px for the module's screens. */
public class Dimens {
    public static int dpToPx(Context context, int dp) {
        return DisplayUtils.dpToPxRounded(dp);
    }
}
