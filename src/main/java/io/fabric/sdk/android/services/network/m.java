package io.fabric.sdk.android.services.network;

/** Keys of the module's preferences. */
public class m {
    /** Iopa: panel switch, time switched off, times opened (two records), open count. */
    public static final String b = "b";
    public static final String k = "k";
    public static final String t = "t";
    public static final String u = "u";
    public static final String C = "C";
    /** Erty: panel switch, time switched off, open count. */
    public static final String d = "d";
    public static final String m = "m";
    public static final String H = "H";
}
