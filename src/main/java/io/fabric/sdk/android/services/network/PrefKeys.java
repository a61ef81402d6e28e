/*
 * Single-letter preference keys that the module's screens pass to Prefs. Each constant names one
 * entry in the shared preferences file, so two constants with the same letter would read and write
 * the same value, and letter case keeps keys such as "b" and "C" apart.
 */
package io.fabric.sdk.android.services.network;

/** Keys of the module's preferences. */
public class PrefKeys {
    /** Iopa: panel switch, time switched off, times opened (two records), open count. */
    public static final String IOPA_ON = "b";
    public static final String IOPA_OFF_TIME = "k";
    public static final String IOPA_OPEN_TIME = "t";
    public static final String IOPA_OPEN_TIME_2 = "u";
    public static final String IOPA_OPEN_COUNT = "C";
    /** Erty: panel switch, time switched off, open count. */
    public static final String ERTY_ON = "d";
    public static final String ERTY_OFF_TIME = "m";
    public static final String ERTY_OPEN_COUNT = "H";
}
