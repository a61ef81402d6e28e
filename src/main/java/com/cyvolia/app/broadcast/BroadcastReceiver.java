/*
 * Starts MainService in this package by class name, as a foreground service on Android O and later
 * and as a plain service before O. A static timestamp drops broadcasts that arrive too soon after
 * the last accepted one, so a burst of broadcasts starts the service once.
 */
package com.cyvolia.app.broadcast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BroadcastReceiver extends android.content.BroadcastReceiver {
    private static long lastTriggerTime ;

    // Ignores broadcasts arriving within 500 ms of the last accepted one
    private static boolean shouldTrigger() {
     long now = System.currentTimeMillis();
     // lastTriggerTime starts at 0, so the first broadcast always passes. For example, after one
     // is accepted at 1000, one at 1400 is dropped (400 ≤ 500) and the time stays 1000, so one at
     // 1501 is accepted.
     if (now - lastTriggerTime > 500) {
      lastTriggerTime = now;
      return true;
     }else{
      return false;
     }
    }

 @Override
 public void onReceive(Context context, Intent intent) {
  if (shouldTrigger()) {
   Intent serviceIntent = new Intent();
   serviceIntent.setComponent(new ComponentName(context.getPackageName(), "com.cyvolia.app.service.MainService"));
   // From O on, a service started from the background must go through startForegroundService, and
   // the system then expects it to call startForeground.
   if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    context.startForegroundService(serviceIntent);
   } else {
    context.startService(serviceIntent);
   }
  }
 }

}
