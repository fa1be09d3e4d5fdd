package com.melveto.systemtool.booster.toolbox.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the file lists, the cooler and the battery notification.
 */
public class Utils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * A file's date as "MMM dd", with the year added when it is not the current one.
     */
    public static String getDate(long date, String currentYear) {
        String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(date));
        String pattern = year.equals(currentYear) ? "MMM dd" : "MMM dd, yyyy";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(date));
    }

    public static String convertLongToStringWithFormat(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
