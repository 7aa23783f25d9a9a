/*
 * Recursive byte count plus a formatter, e.g. formatSize(getFileSize(dir)).
 */
package com.allelia.app.mark.utils;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of files and folders.
 */
public class FileUtils {

    /**
     * Size in bytes of a file, or of every file under a folder; 0 for null or a missing file.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the folder cannot be read; it then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * A readable size such as "12.50KB", "3.20MB" or "1.05GB".
     */
    public static String formatSize(long size) {
        // Never shows bytes: 512 gives "0.50KB" and 12800 gives "12.50KB"; Locale.US keeps a dot
        // as the decimal mark.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        // 1048576 bytes make kb exactly 1024, which fails the test above, so the result is
        // "1.00MB".
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
