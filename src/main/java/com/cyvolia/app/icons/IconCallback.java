package com.cyvolia.app.icons;

import android.graphics.Bitmap;

public interface IconCallback {
    void onIconLoaded(Bitmap icon);

    void onIconFailed();
}
