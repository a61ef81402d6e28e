package com.cyvolia.app.icons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Loads an app's launcher icon as a Bitmap. The callback runs on the caller's thread before this
 * returns, so RemoteViews filled in it are complete when the notification is posted.
 */
public class IconLoader {

    public static void loadIconAsync(Context context, String packageName, IconCallback callback) {
        Bitmap bitmap;
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(packageName);
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int w = Math.max(drawable.getIntrinsicWidth(), 1);
                int h = Math.max(drawable.getIntrinsicHeight(), 1);
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            callback.onIconFailed();
            return;
        }
        callback.onIconLoaded(bitmap);
    }
}
