package com.melveto.systemtool.booster.toolbox.utils;

import java.util.Locale;

/**
 * Size text for the app manager rows.
 */
public class SDCardUtil {

    /**
     * A byte count as "1.5 GB", "12.3 MB", "512 KB" or "100 B".
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(Locale.US, f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(Locale.US, f > 100 ? "%.0f KB" : "%.1f KB", f);
        }
        return size + " B";
    }
}
