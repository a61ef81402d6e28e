package com.vellalin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.vellalin.event.CacheItemEvent;
import com.vellalin.event.CategoryCompleteEvent;
import com.vellalin.model.CacheItem;
import com.vellalin.scan.ScanEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Junk on storage and a host for the scans: the installed packages, the files, and a bus
 * subscriber that records what the tasks post.
 */
public class ScanFixture implements ScanEnvironment {
    public final Context context;
    public final Map<String, String> labels = new HashMap<>();
    public final List<CacheItem> items = new ArrayList<>();
    public final List<CategoryCompleteEvent> completions = new ArrayList<>();

    public ScanFixture(Context context) {
        this.context = context;
        labels.put(context.getPackageName(), "Cleaner");
    }

    public void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(context.getPackageManager()).installPackage(info);
        labels.put(packageName, packageName);
    }

    /**
     * An apk file whose manifest names packageName at versionCode.
     */
    public File apk(String path, String packageName, int versionCode, String label) throws IOException {
        File file = file(path, 300);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), info);
        return file;
    }

    public static File file(String path, int size) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    public synchronized void onEventAsync(CacheItemEvent event) {
        items.add(event.getItem());
    }

    public synchronized void onEventAsync(CategoryCompleteEvent event) {
        completions.add(event);
    }

    public synchronized List<CacheItem> items(int category) {
        List<CacheItem> found = new ArrayList<>();
        for (CacheItem item : items) {
            if (item.category == category) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Runs the main thread's queue until condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Override
    public Bitmap loadIcon(String packageName) {
        return null;
    }

    @Override
    public Map<String, String> getAppLabels() {
        return labels;
    }

    @Override
    public List<String> getStoragePaths() {
        return new ArrayList<>();
    }

    @Override
    public void postToBackground(Runnable runnable) {
        runnable.run();
    }

    @Override
    public void postToMainDelayed(long delayMillis, Runnable runnable) {
        runnable.run();
    }

    @Override
    public void postToMain(Runnable runnable) {
        runnable.run();
    }
}
