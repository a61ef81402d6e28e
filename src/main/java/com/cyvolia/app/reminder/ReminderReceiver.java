/*
 * Forwards broadcasts whose action matches the reminder action, compared case-insensitively, to
 * the reminder singleton's handleIntent; other actions are ignored.
 */
package com.cyvolia.app.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ReminderConstants.actionRemind.equalsIgnoreCase(intent.getAction()))
            BatterySaveReminder.getInstance().handleIntent(intent);
    }
}
