/*
 * Checks what AppListBuilder.getNonWhitelistedApps returns when fed five packages installed
 * through TestApps. Only user apps come back, sorted by label, with selected false for the
 * whitelisted app and true for the others.
 */
package com.cyvolia.app.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.cyvolia.batterysaver.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListBuilderTest {

    @Test
    public void listsUserAppsWithTheWhitelistUnselected() {
        Context context = RuntimeEnvironment.getApplication();
        TestApps.install("com.whatsapp", "WhatsApp", 0);
        TestApps.install("com.example.game", "Game", 0);
        TestApps.install("com.android.chrome", "Chrome", 0);
        // FLAG_STOPPED and FLAG_SYSTEM are the only differences from the plain apps, so their
        // absence ties the filter to those flags.
        TestApps.install("com.example.stopped", "Stopped", ApplicationInfo.FLAG_STOPPED);
        TestApps.install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);

        List<String> shown = new ArrayList<>();
        for (AppInfo app : AppListBuilder.getNonWhitelistedApps(context)) {
            // Each entry becomes label=selected, so one string comparison checks order, membership
            // and the flag together.
            shown.add(app.label + "=" + app.selected);
        }
        // Sorted by label; browsers, stopped and system apps and this app itself are left out.
        assertEquals("[Game=true, WhatsApp=false]", shown.toString());
    }
}
