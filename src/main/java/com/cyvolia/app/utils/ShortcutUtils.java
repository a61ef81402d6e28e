/*
 * Puts a home-screen shortcut to an activity. Before Android O it broadcasts the legacy launcher
 * install intent built by buildInstallShortcutIntent. From O on it asks ShortcutManager to pin a
 * shortcut. All exceptions are swallowed, so a failure leaves no shortcut and gives the caller no
 * signal.
 */
package com.cyvolia.app.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.cyvolia.app.MyApplication;

public class ShortcutUtils {

    private static Intent buildInstallShortcutIntent(Context context, Intent intent, int iconResId, String name) {
        Intent installShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
        installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // The "duplicate" extra set to false asks launchers that honour it not to add a second
        // copy of the same shortcut.
        installShortcutIntent.putExtra("duplicate", false);
        installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        installShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        return installShortcutIntent;
    }

    public static void createShortcut(Context context, String title, Class<?> activityClass, int iconResId) {
        int version = Build.VERSION.SDK_INT;
        try {
            if (version < Build.VERSION_CODES.O) {
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                // The legacy path builds the launch intent and sends the broadcast through the
                // application instance, not the passed context.
                launchIntent.setClassName(MyApplication.getInstance(), activityClass.getName());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Intent sendIntent = buildInstallShortcutIntent(MyApplication.getInstance(), launchIntent, iconResId, title);
                MyApplication.getInstance().sendBroadcast(sendIntent);
            } else if (version >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
                // When pinning is unsupported or the service is missing, nothing happens.
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    Intent pinShortcutIntent = new Intent(context, activityClass);
                    pinShortcutIntent.setAction(Intent.ACTION_VIEW);
                    // A fixed shortcut id is used, so repeated calls describe the same pinned
                    // shortcut rather than distinct ones.
                    ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, "1191").setIcon(Icon.createWithResource(context, iconResId)).setShortLabel(title).setIntent(pinShortcutIntent).build();
                    // The callback PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so
                    // each call updates the same broadcast PendingIntent.
                    shortcutManager.requestPinShortcut(pinShortcutInfo, PendingIntent.getBroadcast(context, 0, new Intent(context, BroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
                }
            }
        } catch (Exception e) {
        }
    }
}
