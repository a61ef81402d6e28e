/*
 * Stand-in for the image loader library the app calls as com.image.loader.ImageLoader, which no
 * registry here serves. It loads a local file or a content URI into the view; there is no network
 * here, so other addresses leave the view as it is.
 */
package com.image.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

public class ImageLoader {
    private Uri uri;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String path) {
        if (!TextUtils.isEmpty(path)) {
            uri = path.startsWith("/") ? Uri.fromFile(new java.io.File(path)) : Uri.parse(path);
        }
        return this;
    }

    public void into(ImageView view) {
        if (uri != null && (ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                || ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme()))) {
            view.setImageURI(uri);
        }
    }
}
