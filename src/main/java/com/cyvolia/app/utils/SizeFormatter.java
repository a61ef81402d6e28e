/*
 * Turns byte counts into display strings. formatSizeWithUnit steps through B, KB, MB and GB,
 * dividing by 1024 whenever the value exceeds 900, and prints two decimals in the supported
 * locale. The other methods pick the unit from the base-1024 logarithm and share the UNITS table.
 */
package com.cyvolia.app.utils;

import android.os.Build;

import java.text.DecimalFormat;
import java.util.Locale;

public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private static String formatSizeWithUnit(long size, boolean shortFormat) {
        float result = size;
        String suffix = "B";
        // The 900 threshold switches units before 1024: 1,000,000 bytes becomes 976.56 KB, then
        // 0.95 MB. Values below 1 therefore appear, and GB is the largest unit.
        if (result > 900.0f) {
            suffix = "KB";
            result /= 1024.0f;
        }
        if (result > 900.0f) {
            suffix = "MB";
            result /= 1024.0f;
        }
        if (result > 900.0f) {
            suffix = "GB";
            result /= 1024.0f;
        }
        String value = "";
        try {
            Locale locale;
            Object[] args;
            // Every branch picks the same locale and argument, so the output is always two
            // decimals with no space before the suffix. If formatting throws, only the suffix is
            // returned.
            if (result < 1.0f) {
                locale = LocaleUtils.getSupportedLocale();
                args = new Object[]{result};
            } else if (result < 10.0f) {
                if (shortFormat) {
                    locale = LocaleUtils.getSupportedLocale();
                    args = new Object[]{result};
                } else {
                    locale = LocaleUtils.getSupportedLocale();
                    args = new Object[]{result};
                }
            } else if (result < 100.0f) {
                if (shortFormat) {
                    locale = LocaleUtils.getSupportedLocale();
                    args = new Object[]{result};
                } else {
                    locale = LocaleUtils.getSupportedLocale();
                    args = new Object[]{result};
                }
            } else {
                locale = LocaleUtils.getSupportedLocale();
                args = new Object[]{result};
            }
            value = String.format(locale, "%.2f", args);
        } catch (Exception e) {
        }
        return value + suffix;
    }

    public static String formatSize(long size) {
        // For one manufacturer string the size is scaled by 1.024 cubed, about 1.0737, before
        // formatting.
        return Build.MANUFACTURER.equals("Xiaomi") ? formatSizeWithUnit((long) (size * 1.024d * 1.024d * 1.024d), true) : formatSizeWithUnit(size, true);
    }

    public static String formatSizeWithUnitSuffix(long size) {
        if (size <= 0) {
            return "0 B";
        }
        double d = size;
        // digitGroups is the floor of the base-1024 logarithm: 1536 bytes gives 1.06, so 1, and
        // the result is "1.5 KB". UNITS covers sizes below 1024 to the fifth power.
        int digitGroups = (int) (Math.log10(d) / Math.log10(1024.0d));
        DecimalFormat df = new DecimalFormat("#,##0.#");
        return df.format(d / Math.pow(1024.0d, digitGroups)) + " " + UNITS[digitGroups];
    }

    public static String formatSizeValue(long size) {
        // Non-positive sizes return "0" before any logarithm is taken.
        if (size <= 0) {
            return "0";
        }
        double d = size;
        int digitGroups = (int) (Math.log10(d) / Math.log10(1024.0d));
        DecimalFormat df = new DecimalFormat("#,##0.#");
        return df.format(d / Math.pow(1024.0d, digitGroups));
    }

    public static String getSizeUnit(long size) {
        if (size <= 0) {
            return "B";
        }
        // Uses the same unit choice as formatSizeWithUnitSuffix, so the value and unit strings
        // agree for a given size.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
        return UNITS[digitGroups];
    }
}
