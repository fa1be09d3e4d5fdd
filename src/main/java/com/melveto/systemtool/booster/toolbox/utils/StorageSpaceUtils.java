/*
 * Measures device storage and memory. Internal figures come from StatFs on the data directory and
 * external ones from StatFs on the external storage directory. Each figure is a block count times
 * the block size, in bytes. Results are returned as a double, as text from Formatter, or in an
 * SDCardInfo. Available RAM comes from ActivityManager, and total RAM from the first line of
 * /proc/meminfo. convertStorage turns a byte count into a label with 1024-based units, and the
 * methods keep no shared state, so they can be called in any order.
 */
package com.melveto.systemtool.booster.toolbox.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.RequiresApi;
import android.text.format.Formatter;
import android.util.Log;

import com.melveto.systemtool.booster.toolbox.model.SDCardInfo;
import com.melveto.systemtool.booster.toolbox.model.VolumeBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class StorageSpaceUtils {

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Only an exact MEDIA_MOUNTED state gives true; a read-only mount or any other state gives
        // false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Falls back to the charting library's DOUBLE_EPSILON when the data directory is missing or
     * StatFs rejects the path. On success the value returned is the partition's size in bytes.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static double getInternalMemorySize(Context context) {
        File file = Environment.getDataDirectory();
        if (file.exists()) {
            String path = file.getPath();
            StatFs stat = null;
            try {
                stat = new StatFs(path);
                long blockSizeLong = stat.getBlockSizeLong();
                long blockCountLong = stat.getBlockCountLong();
                // Both factors are long, so the product is taken in long before it is widened to
                // double. Example: 4096-byte blocks times 14,000,000 blocks gives 57,344,000,000
                // bytes.
                return blockSizeLong * blockCountLong;
            } catch (IllegalArgumentException e) {
                return com.github.mikephil.charting.utils.Utils.DOUBLE_EPSILON;
            }
        } else {
            return com.github.mikephil.charting.utils.Utils.DOUBLE_EPSILON;
        }
    }

    /**
     * 内部存储总可用控件
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static double getAvailableInternalMemorySize(Context context) {
        File file = Environment.getDataDirectory();
        if (file.exists()) {
            String path = file.getPath();
            StatFs stat = null;
            try {
                stat = new StatFs(path);
                // The int results of the older getters are widened to long when assigned, so the
                // product below is computed in long. A missing directory or a StatFs error returns
                // DOUBLE_EPSILON.
                long availableBlocks = stat.getAvailableBlocks();
                long blockSize = stat.getBlockSize();
                return availableBlocks * blockSize;
            } catch (IllegalArgumentException e) {
                return com.github.mikephil.charting.utils.Utils.DOUBLE_EPSILON;
            }
        } else {
            return com.github.mikephil.charting.utils.Utils.DOUBLE_EPSILON;
        }
    }

    /**
     * If StatFs throws, both counts stay 0 and 0 is returned rather than DOUBLE_EPSILON. On
     * success the value returned is the storage's size in bytes.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static double getExternalMemorySize(Context context) {
        File file = Environment.getExternalStorageDirectory();
        if (file.exists()) {
            StatFs stat = null;
            long blockSizeLong = 0;
            long blockCountLong = 0;
            try {
                stat = new StatFs(file.getPath());
                // Releases before JELLY_BEAN_MR2 take the int getters, whose results are widened
                // to long on assignment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSizeLong = stat.getBlockSizeLong();
                    blockCountLong = stat.getBlockCountLong();
                } else {
                    blockSizeLong = stat.getBlockSize();
                    blockCountLong = stat.getBlockCount();
                }
            } catch (IllegalArgumentException e) {

            }
            // The tag carries the block count and the message carries the block size. This also
            // logs after a caught error, when both are 0.
            Log.i("blockCountLong" + blockCountLong, "blockSizeLong" + blockSizeLong);
            return blockCountLong * blockSizeLong;
        } else {
            return com.github.mikephil.charting.utils.Utils.DOUBLE_EPSILON;
        }
    }

    /**
     * Returns the available bytes: the available block count times the block size.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static double getAvailableExternalMemorySize(Context context) {
        File file = Environment.getExternalStorageDirectory();
        if (file.exists()) {
            StatFs stat = null;
            try {
                stat = new StatFs(file.getPath());
                // Counts only the blocks available to the app, which can be fewer than the free
                // blocks because the file system reserves some.
                long blockCountLong = stat.getAvailableBlocksLong();
                long blockSizeLong = stat.getBlockSizeLong();
                Log.i("blockCountLong" + blockCountLong, "blockSizeLong" + blockSizeLong);
                return blockCountLong * blockSizeLong;
            } catch (IllegalArgumentException e) {
                return com.github.mikephil.charting.utils.Utils.DOUBLE_EPSILON;
            }
        } else {
            return com.github.mikephil.charting.utils.Utils.DOUBLE_EPSILON;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getInternalMemorySize1(Context context) {
        File path = Environment.getDataDirectory();
        // Unlike the double variants, this has no existence check or catch, so an
        // IllegalArgumentException from StatFs reaches the caller. Formatter picks the unit and
        // rounding for the context's locale, so its text can differ from convertStorage.
        StatFs stat = new StatFs(path.getPath());
        long totalSize = stat.getBlockCountLong() * stat.getBlockSizeLong();
        return Formatter.formatFileSize(context, totalSize);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getAvailableInternalMemorySize1(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Uses available rather than free blocks. A StatFs failure propagates, as in
        // getInternalMemorySize1.
        long availableSize = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return Formatter.formatFileSize(context, availableSize);
    }

    /**
     * 外部SD开卡空间总大小
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getExternalMemorySize1(Context context) {
        File path = Environment.getExternalStorageDirectory();
        // No removability or mount check is made here, unlike getSDCardInfo. It throws if StatFs
        // rejects the path.
        StatFs stat = new StatFs(path.getPath());
        long totalSize = stat.getBlockCountLong() * stat.getBlockSizeLong();
        return Formatter.formatFileSize(context, totalSize);
    }

    /**
     * 外部SD开卡空间可用大小
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getAvailableExternalMemorySize1(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long availableSize = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return Formatter.formatFileSize(context, availableSize);
    }


    public static ArrayList<VolumeBean> getVolume(Context context) {
        // Returns null before JELLY_BEAN_MR2 and from M on. Between them it returns a new empty
        // list, so callers must handle both.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            return null;
        }
        return new ArrayList<>();
    }

    public static long getAvailMemory(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Fills mi in place; availMem is in bytes.
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static long getTotalMemory(Context context) {
        long mTotal = 0;
        String path = "/proc/meminfo";
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader(path);
            br = new BufferedReader(fr, 8192);
            // Only the first line is read. On Linux that is the MemTotal entry, for example
            // "MemTotal:  3887896 kB".
            String line = br.readLine();
            String[] arrayOfString = line.split("\\s+");
            for (String num : arrayOfString) {
                // Logs each token under an empty tag.
                Log.d("", num + "\t");
            }
            // The second token is the size in kB. With the example above, 3887896 × 1024 =
            // 3,981,205,504 bytes are returned. Any failure, such as a missing file, a null line
            // or a value beyond int range, is caught and leaves 0.
            mTotal = Integer.valueOf(arrayOfString[1]).intValue();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTotal * 1024;
    }

    /**
     * Uses 1024-based units. Example: 1,610,612,736 bytes gives "1.5 GB", and 157,286,400 gives
     * "150 MB", because values above 100 drop the decimal. A value of exactly 100 keeps it, as
     * "100.0 MB". String.format uses the default locale, so the decimal mark may be a comma.
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        if (size >= gb) {
            float f = (float) size / gb;
            return String.format("%.1f GB", f);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

    /**
     * 获取SDCard的完整空间大小
     */
    public static SDCardInfo getSDCardInfo() {
        // A card counts as present only when the primary external storage is both removable and
        // mounted. Built-in storage gives null.
        boolean sdCardExist = Environment.isExternalStorageRemovable()
                && Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            File sdcardDir = Environment.getExternalStorageDirectory(); //获取根目录
            long bCount;
            long bTotal=0;
            long bAvail ;
            try {
                StatFs sf = new StatFs(sdcardDir.getPath());
                // Uses the int getters; their results are widened when assigned to long.
                bCount = sf.getBlockCount();

                // bCount is long, so the int block size is multiplied in long arithmetic.
                bTotal = sf.getBlockSize()* bCount;
                bAvail = sf.getAvailableBlocks();
                long bFree = sf.getFreeBlocks();

                SDCardInfo sdCardInfo = new SDCardInfo();
                sdCardInfo.total = bTotal;
                // free is the available block count times the block size.
                sdCardInfo.free = bAvail * sf.getBlockSize();
               return sdCardInfo;

            } catch (IllegalArgumentException e) {
              // A StatFs rejection gives null, the same as having no card, so callers cannot tell
              // the two cases apart.
              return null;
            }
        }
        return null;
    }



    /**
     * 获取手机内存的完整空间大小
     */
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        File path = Environment.getDataDirectory();
        // There is no catch here, so a StatFs failure propagates. The int results are widened to
        // long, so both products below are in bytes and computed in long.
        StatFs stat = new StatFs(path.getPath());
        /** 空间块的大小,单位字节数*/
        long blockSize = stat.getBlockSize();
        /** 总空间大小*/
        long totalBlocks = stat.getBlockCount();
        /** 可使用空间*/
        long availableBlocks = stat.getAvailableBlocks();
        SDCardInfo systemSpaceInfo = new SDCardInfo();
        systemSpaceInfo.total = totalBlocks * blockSize;
        systemSpaceInfo.free = availableBlocks * blockSize;
        return systemSpaceInfo;
    }



}
