/*
 * Lets the scanner reach host services: app icons and labels, storage paths, and posting work to
 * background or main threads.
 */
package com.vellalin.scan;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

public interface ScanEnvironment {

    Bitmap loadIcon(String packageName);

    Map<String, String> getAppLabels();

    List<String> getStoragePaths();

    void postToBackground(Runnable runnable);

    void postToMainDelayed(long delayMillis, Runnable runnable);

    void postToMain(Runnable runnable);
}
