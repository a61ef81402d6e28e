package io.fabric.sdk.android.services.common;

/** A duration in hours (b) and minutes (c). */
public class t {
    public final long b;
    public final long c;

    public t(long minutes) {
        b = minutes / 60;
        c = minutes % 60;
    }
}
