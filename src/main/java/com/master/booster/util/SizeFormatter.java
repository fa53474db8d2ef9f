package com.master.booster.util;

import java.util.Locale;

public class SizeFormatter {

    /**
     * Formats a byte count 1024-based with at most one decimal and no space, such as "512B",
     * "5MB", "12.3MB" or "1.5GB". A trailing ".0" is dropped.
     */
    public static String format(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = bytes;
        int unit = 0;
        // Stops at GB, so 2 TB shows as "2048GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // The unit is chosen before rounding, so 1023.96 KB prints as "1024KB".
        String number = String.format(Locale.US, "%.1f", value);
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return number + units[unit];
    }

    /**
     * The same format for a memory figure given in KB.
     */
    public static String formatSize(int kb) {
        // Multiplied as a long, so large KB figures do not overflow int.
        return format(kb * 1024L);
    }

    /**
     * The number of format(bytes) without its unit, or format(bytes) whole when withUnit is true.
     */
    public static String formatSizeValue(long bytes, boolean withUnit) {
        String size = format(bytes);
        // Strips the trailing unit, e.g. "12.3MB" gives "12.3" and "512B" gives "512".
        return withUnit ? size : size.replaceAll("[KMG]?B$", "");
    }
}
