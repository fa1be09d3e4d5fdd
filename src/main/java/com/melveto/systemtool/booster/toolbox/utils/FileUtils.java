package com.melveto.systemtool.booster.toolbox.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * The bytes of cache an app holds, which the junk and battery scans count: this app's own cache
     * folders are measured directly; another app's come from StorageStatsManager (API 26+, usage
     * access), and are 0 when they cannot be read.
     */
    public static long getAppSize(Context context, String packageName) {
        if (context.getPackageName().equals(packageName)) {
            return folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
                return stats.getCacheBytes();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The bytes of all files under a folder; 0 for null or missing.
     */
    public static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside a folder and keeps the folder.
     */
    public static void clearFolder(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            clearFolder(child);
            child.delete();
        }
    }
}
