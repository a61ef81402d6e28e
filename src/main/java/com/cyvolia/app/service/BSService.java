package com.cyvolia.app.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * 省电无障碍服务: while the battery saver is cleaning, it presses "Force stop" on the app details
 * page that the saver opened, then the confirmation, goes back and sends ACTION_FINISH. A button
 * that stays disabled (the app is already stopped) is left to the saver's timeout.
 */
public class BSService extends AccessibilityService {
    public static final String ACTION_FINISH = "com.cyvolia.app.service.BSService.FINISH";
    private static final String[] FORCE_STOP_IDS = {"com.android.settings:id/force_stop_button",
            "com.android.settings:id/right_button"};
    private static final String FORCE_STOP_TEXT = "force stop";
    private static final String CONFIRM_ID = "android:id/button1";

    private static volatile boolean cleaning;
    private static volatile boolean stopPressed;
    private static volatile boolean running;

    public static boolean isEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        ComponentName self = new ComponentName(context, BSService.class);
        for (String name : services.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /** Connected to the system and still switched on. */
    public static boolean isRunning(Context context) {
        return running && isEnabled(context);
    }

    /** Opens the accessibility settings, where the user switches the service on. */
    public static void start(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivityForResult(intent, 1028);
    }

    /** Each call starts over on a new details page. */
    public static void setCleaning(Context context, boolean isCleaning) {
        cleaning = isCleaning;
        stopPressed = false;
    }

    public static void registerFinishReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_FINISH));
    }

    public static void unregisterFinishReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        running = true;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = cleaning ? getRootInActiveWindow() : null;
        if (root == null) {
            return;
        }
        if (!stopPressed) {
            AccessibilityNodeInfo button = findForceStop(root);
            if (button != null && button.isEnabled()) {
                stopPressed = button.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
            return;
        }
        AccessibilityNodeInfo confirm = find(root, CONFIRM_ID);
        if (confirm != null && confirm.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
            setCleaning(this, false);
            performGlobalAction(GLOBAL_ACTION_BACK);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_FINISH));
        }
    }

    private static AccessibilityNodeInfo findForceStop(AccessibilityNodeInfo root) {
        for (String id : FORCE_STOP_IDS) {
            AccessibilityNodeInfo node = find(root, id);
            if (node != null) {
                return node;
            }
        }
        return find(root, null);
    }

    /** Depth first: the node with this view id, or with a null id the one reading "Force stop". */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String viewId) {
        if (node == null) {
            return null;
        }
        CharSequence text = node.getText();
        if (viewId != null ? viewId.equals(node.getViewIdResourceName())
                : text != null && FORCE_STOP_TEXT.equalsIgnoreCase(text.toString())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), viewId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }
}
