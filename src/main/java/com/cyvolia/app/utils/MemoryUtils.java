/*
 * Reports device memory. Total RAM comes from /proc/meminfo and is cached in the default MMKV
 * store under one key. Available memory is asked fresh from ActivityManager on each call. A
 * separate check scans /system/build.prop for a vendor property key.
 */
package com.cyvolia.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtils {

    public static long getTotalMemory(Context context) {
        long totalMemory;
        try {
            totalMemory = MMKV.defaultMMKV().decodeLong("_total_memory", 0L);
        } catch (Exception e) {
            // If decoding from MMKV throws, the value is read from /proc and written back; an
            // exception from that write is not caught here.
            totalMemory = readTotalMemoryFromProc();
            MMKV.defaultMMKV().encode("_total_memory", totalMemory);
        }
        // Zero marks both a missing cache entry and a failed read, so the file is read again on
        // each call until a nonzero total is stored.
        if (0 == totalMemory) {
            totalMemory = readTotalMemoryFromProc();
            MMKV.defaultMMKV().encode("_total_memory", totalMemory);
        }
        return totalMemory;
    }

    public static boolean isMiui() {
        // On API 25 and above the check returns false without reading the file.
        if (Build.VERSION.SDK_INT >= 25) {
            return false;
        }
        String filepath = "/system/build.prop";
        File file = new File(filepath);
        try {
            FileReader fis = new FileReader(file);
            BufferedReader br = new BufferedReader(fis);
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    // Lines are lowercased before the substring check, so the property key matches
                    // in any case. The first match closes the reader and returns true.
                    if (line.toLowerCase().contains("ro.miui.ui.version.name")) {
                        br.close();
                        return true;
                    }
                } else {
                    br.close();
                    return false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // The first line of /proc/meminfo is MemTotal, given in kB.
    private static long readTotalMemoryFromProc() {
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String firstLine = reader.readLine();
            // Splitting on whitespace puts the kB number at index 1: "MemTotal:  3884712 kB" gives
            // 3884712, times 1024 is 3977945088 bytes. Any parse or I/O failure leaves 0.
            totalMemory = Long.parseLong(firstLine.split("\\s+")[1]) * 1024;
            reader.close();
            fileReader.close();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return totalMemory;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes and reflects the moment of the call.
        return memoryInfo.availMem;
    }
}
