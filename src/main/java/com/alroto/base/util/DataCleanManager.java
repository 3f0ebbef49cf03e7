/*
 * Measures and empties the app's internal cache and, when external storage is mounted, its
 * external cache. Sizes are summed by a recursive walk and shown in 1024-based units; clearing
 * deletes each child of the cache directories but keeps the directories themselves.
 */
package com.alroto.base.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存管理：统计与清除应用的内部、外部缓存目录
 */
public class DataCleanManager {

    /**
     * 缓存总大小，如 "0B"、"12.34KB"、"1.50MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getFolderSize already treats a null directory as 0, so the mount check only decides
        // whether the external cache is counted.
        if (FileUtil.checkSDCard()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除内部、外部缓存目录下的所有文件
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (FileUtil.checkSDCard()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the directory cannot be read, which counts as empty.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.deleteFile(child);
            }
        }
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024d;
        int i = 0;
        // Divides by 1024 per step and stops at GB; e.g. 1,572,864 bytes gives 1536 KB, then
        // 1.50MB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
