package io.fabric.sdk.android.services.events;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.cyvolia.app.MyApplication;

import io.fabric.sdk.android.services.common.HoursMinutes;

/**
 * The battery times the device reports: left at its average drain, left at its present drain, and
 * to a full charge. Each is null where the device reports no value: all before Android 5.0, the
 * time to full before Android 9.0.
 */
public class BatteryTimes {
    private final BatteryManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            ? (BatteryManager) MyApplication.getAppContext().getSystemService(Context.BATTERY_SERVICE) : null;

    public HoursMinutes leftAtAverageDrain() {
        return leftAt(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
    }

    public HoursMinutes leftAtPresentDrain() {
        return leftAt(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
    }

    public HoursMinutes toFullCharge() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        long ms = manager.computeChargeTimeRemaining();
        return ms < 0 ? null : new HoursMinutes(ms / 60000);
    }

    /** Charge left (µAh) over the drain (µA, negative while discharging), in minutes. */
    private HoursMinutes leftAt(int currentProperty) {
        if (manager == null) {
            return null;
        }
        long charge = manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        long current = manager.getLongProperty(currentProperty);
        if (charge <= 0 || current >= 0 || current == Long.MIN_VALUE) {
            return null;
        }
        return new HoursMinutes(charge * 60 / -current);
    }
}
