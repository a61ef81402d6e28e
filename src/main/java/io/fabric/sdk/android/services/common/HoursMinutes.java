package io.fabric.sdk.android.services.common;

/** A duration in hours and minutes. */
public class HoursMinutes {
    public final long hours;
    public final long minutes;

    public HoursMinutes(long minutes) {
        hours = minutes / 60;
        this.minutes = minutes % 60;
    }
}
