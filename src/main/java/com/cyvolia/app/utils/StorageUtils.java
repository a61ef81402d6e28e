/*
 * Sums total and used bytes across the data partition and the storage volumes into static fields.
 * refreshStorageStats resets the totals, measures the data directory with StatFs, then walks the
 * volume list that reflection on StorageManager returns, adding each volume's figures.
 * getTotalSize and getUsedSize only read the stored results. The per-volume helpers return 0, an
 * empty path or false when reflection or StatFs fails, so a failing volume adds nothing instead of
 * aborting the walk.
 */
package com.cyvolia.app.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.cyvolia.app.MyApplication;

import java.io.File;

/**
 * Values stay zero until refreshStorageStats runs, and getters return the last snapshot.
 */
public class StorageUtils {
    private static long totalSize = 0;
    private static long usedSize = 0;

    private static long dataTotalSize = 0;
    private static long dataUsedSize = 0;

    private static long getTotalBytes(String path) {
        long totalBytes = 0;
        try {
            StatFs fs = new StatFs(path);
            int blockSize = fs.getBlockSize();
            long blocks = fs.getBlockCount();
            // The int block size is widened to long before multiplying, so large partitions do not
            // overflow.
            totalBytes = blockSize * blocks;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalBytes;
    }

    public static long getTotalSize() {
        return totalSize;
    }

    private static long getUsedBytes(String path) {
        long usedBytes = 0;
        try {
            StatFs stat = new StatFs(path);
            // Used space is the block size times total minus free blocks: 4096-byte blocks with
            // 1000 total and 250 free give 3072000 bytes.
            usedBytes = stat.getBlockSizeLong() * (stat.getBlockCountLong() - stat.getFreeBlocksLong());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usedBytes;
    }

    private static Object[] getVolumes(Context context) {
        if (context != null) {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (sm != null) {
                try {
                    // getVolumeList is hidden, so it is invoked reflectively. Any failure returns
                    // null, and refreshStorageStats then keeps only the data partition figures.
                    return (Object[]) sm.getClass().getMethod("getVolumeList").invoke(sm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static String getVolumePath(Object volume) {
        String path = "";
        try {
            path = (String) volume.getClass().getMethod("getPath").invoke(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    private static boolean isVolumeEmulated(Object volume) {
        boolean result = false;
        try {
            result = (boolean) volume.getClass().getMethod("isEmulated").invoke(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean isVolumeRemovable(Object volume) {
        boolean result = false;
        try {
            result = (boolean) volume.getClass().getMethod("isRemovable").invoke(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void refreshStorageStats() {
        // All four fields are zeroed first, so an early return or exception leaves partial sums
        // from this run rather than stale ones.
        totalSize = 0;
        dataTotalSize = 0;
        dataUsedSize = 0;
        usedSize = 0;
        try {
            File dataFile = Environment.getDataDirectory();
            dataTotalSize = getTotalBytes(dataFile.getPath());
            dataUsedSize = getUsedBytes(dataFile.getPath());
            usedSize += dataUsedSize;
            totalSize += dataTotalSize;
            Object[] volumes = getVolumes(MyApplication.getInstance().getApplicationContext());
            if (volumes == null) {
                return;
            }
            for (Object volume : volumes) {
                String path = getVolumePath(volume);
                long totalBytes = getTotalBytes(path);
                long usedBytes = getUsedBytes(path);
                // An emulated volume is added only if its used bytes differ from the data
                // partition's and its total differs by more than 500 MiB (524288000 bytes); either
                // match skips it.
                if (isVolumeEmulated(volume)) {
                    // An emulated volume that mirrors the data partition is not counted twice.
                    if (usedBytes != dataUsedSize && Math.abs(totalBytes - dataTotalSize) > 500 * 1024 * 1024L) {
                        totalSize += totalBytes;
                        usedSize += usedBytes;
                    }
                } else if (isVolumeRemovable(volume)) {
                    // Removable and other non-emulated volumes are added in full.
                    totalSize += totalBytes;
                    usedSize += usedBytes;
                } else {
                    totalSize += totalBytes;
                    usedSize += usedBytes;
                }
            }
            if (Build.MANUFACTURER.equals("Xiaomi")) {
                // For one manufacturer string, the used bytes of /system are added on top, which
                // raises used but not total.
                usedSize += getUsedBytes("/system");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If used exceeds total, used is clamped to 99% of total: total 1000 and used 1200 give
        // 1000 - 10 = 990.
        if (totalSize < usedSize) {
            usedSize = totalSize - (totalSize / 100);
        }
    }

    public static long getUsedSize() {
        return usedSize;
    }
}
