/*
 * Cache size is the recursive sum of file lengths in the internal cache dir, plus the external one
 * when storage is mounted, formatted in binary units. Clearing walks the same two dirs and deletes
 * their contents, leaving the dirs in place.
 */
package com.melrovio.bmt.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache: its internal cache dir and, when external storage is
 * mounted, its external cache dir.
 */
public class CacheUtils {

    /**
     * Total cache size as text, e.g. "0K", "12.50KB", "3.20MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDirContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes everything inside dir; dir itself stays.
     */
    private static void deleteDirContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null on an I/O error; nothing is deleted then.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied before its own delete, since File.delete fails on a non-empty
            // directory. A plain file passes straight through the guard.
            deleteDirContent(child);
            // The result of delete is ignored, so a file that cannot be removed stays without any
            // error.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // A null dir, as getExternalCacheDir can return, counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes shows as "0K".
        if (kiloByte < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kiloByte;
        int unit = 0;
        // Divides by 1024 until below 1024 or TB is reached: 5242880 bytes is 5120 KB, then 5.00,
        // giving "5.00MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
