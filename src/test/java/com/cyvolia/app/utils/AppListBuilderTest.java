package com.cyvolia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cyvolia.batterysaver.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListBuilderTest {

    static void install(Context context, String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void listsUserAppsWithTheWhitelistUnselected() {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.whatsapp", "WhatsApp", 0);
        install(context, "com.example.game", "Game", 0);
        install(context, "com.android.chrome", "Chrome", 0);
        install(context, "com.example.stopped", "Stopped", ApplicationInfo.FLAG_STOPPED);
        install(context, "com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);

        List<String> shown = new ArrayList<>();
        for (AppInfo app : AppListBuilder.getNonWhitelistedApps(context)) {
            shown.add(app.label + "=" + app.selected);
        }
        // Sorted by label; browsers, stopped and system apps and this app itself are left out.
        assertEquals("[Game=true, WhatsApp=false]", shown.toString());
    }
}
