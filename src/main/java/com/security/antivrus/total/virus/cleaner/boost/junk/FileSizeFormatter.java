package com.security.antivrus.total.virus.cleaner.boost.junk;

import java.io.File;
import java.util.Locale;

/**
 * Sizes as the junk screen shows them: two decimals and the unit letters with no space between,
 * e.g. "12.34MB" or "0.00B". The decimal point is always '.', so the screen can split digits from
 * letters and parse the digits back.
 */
public class FileSizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private static int unitIndex(long bytes) {
        int unit = 0;
        double value = bytes;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit;
    }

    /** The numeric part of {@link #format}, in the same unit. */
    public static float toSizeValue(long bytes) {
        return (float) (bytes / Math.pow(1024, unitIndex(bytes)));
    }

    public static String format(long bytes) {
        return String.format(Locale.US, "%.2f", toSizeValue(bytes)) + UNITS[unitIndex(bytes)];
    }

    /** Bytes of a file, or of everything below a folder. */
    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with everything in it; true when it is gone. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
