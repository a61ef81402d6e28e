package com.vellalin.junk;

import android.app.ActivityManager;
import android.content.Context;

import com.vellalin.model.CacheItem;

import java.util.List;

/**
 * Lists the running apps other than this one with the memory they hold. The app in the
 * foreground is pinned to the top.
 */
public class MemoryBoostTask extends JunkTask {

    public MemoryBoostTask(Context context) {
        super(context);
        taskType = 3;
    }

    @Override
    public void run() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                String packageName = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
                if (isInterrupted() || context.getPackageName().equals(packageName)) {
                    continue;
                }
                String label = installedPackages.get(packageName);
                String title = label != null ? label : packageName;
                long size = activityManager.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss() * 1024L;
                CacheItem item = new CacheItem(4, packageName, size, title, 2, true, process.processName, title,
                        process.processName, null);
                item.pinned = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                addJunkItem(item);
            }
        }
        checkFinished();
    }
}
