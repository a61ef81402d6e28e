/*
 * Reads the host's root disk, /proc/meminfo and /sys power supplies, then feeds the values into
 * Robolectric. Disk stats go to the data directory through ShadowStatFs, memory goes to the
 * ActivityManager shadow, and battery level goes to the BatteryManager shadow and a sticky
 * battery-changed broadcast. install must run before app code reads any of these values. The
 * returned object records exactly what was installed, so callers can compare screens against it.
 * It depends on the Linux proc and sys files, and a missing /proc/meminfo makes install throw.
 */
package com.cyvolia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The machine that runs the app stands in for the phone: its disk, memory and battery are handed to
 * Robolectric's framework, where the app reads them.
 */
public final class HostDevice {
    /** Free and total bytes of the disk, total and available bytes of the memory, battery percent. */
    public final long diskTotal;
    public final long diskFree;
    public final long memTotal;
    public final long memAvailable;
    public final int batteryLevel;

    private HostDevice(long diskTotal, long diskFree, long memTotal, long memAvailable, int batteryLevel) {
        this.diskTotal = diskTotal;
        this.diskFree = diskFree;
        this.memTotal = memTotal;
        this.memAvailable = memAvailable;
        this.batteryLevel = batteryLevel;
    }

    public static HostDevice install(Context context) throws Exception {
        File root = new File("/");
        // Counts are whole ShadowStatFs blocks, truncated by the division, and must fit an int for
        // the casts. For example, with a 4096-byte block a 1,000,000,000-byte disk gives 244,140
        // blocks.
        int block = ShadowStatFs.BLOCK_SIZE;
        int blocks = (int) (root.getTotalSpace() / block);
        int free = (int) (root.getFreeSpace() / block);
        // Registered against Environment.getDataDirectory, so only StatFs queries on that path see
        // these numbers. The third count is the available blocks, taken from usable space rather
        // than free space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, free, (int) (root.getUsableSpace() / block));

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // A key that is absent from meminfo yields 0 rather than an error.
        memoryInfo.totalMem = meminfo("MemTotal:");
        memoryInfo.availMem = meminfo("MemAvailable:");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        // A machine without a battery runs on mains power, as a full one.
        int level = 100;
        // listFiles returns null when the directory is missing or unreadable, so the loop then
        // runs over an empty array and the level stays at 100.
        File[] supplies = new File("/sys/class/power_supply").listFiles();
        for (File supply : supplies == null ? new File[0] : supplies) {
            File capacity = new File(supply, "capacity");
            // Every readable capacity file overwrites level, so with several supplies the last one
            // listed wins. A non-numeric value throws NumberFormatException out of install.
            if (capacity.canRead()) {
                level = Integer.parseInt(read(capacity).trim());
            }
        }
        // The level is published both as the capacity property and as a sticky broadcast, so it
        // matches whichever of the two the app reads.
        shadowOf((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // Scale 100 makes level divided by scale equal the percentage directly, for example 57 of
        // 100.
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        context.sendStickyBroadcast(battery);
        // The disk sizes are rebuilt from whole blocks, so they can be up to one block below what
        // File reported.
        return new HostDevice((long) blocks * block, (long) free * block, memoryInfo.totalMem, memoryInfo.availMem, level);
    }

    private static long meminfo(String key) throws Exception {
        for (String line : read(new File("/proc/meminfo")).split("\n")) {
            if (line.startsWith(key)) {
                // A line such as "MemTotal: 8000000 kB" splits on whitespace into key, number and
                // unit. The number is in kB, so it is multiplied by 1024, giving 8,192,000,000
                // bytes.
                return Long.parseLong(line.split("\\s+")[1]) * 1024;
            }
        }
        return 0;
    }

    /**
     * Reads the whole file as UTF-8 text. An unreadable file propagates an IOException up to
     * install.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(Paths.get(file.getPath())), StandardCharsets.UTF_8);
    }
}
