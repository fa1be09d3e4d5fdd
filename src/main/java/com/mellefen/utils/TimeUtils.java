package com.mellefen.utils;

import com.melveto.systemtool.booster.toolbox.utils.Utils;

/**
 * Clock and date texts for the lock screen and its notification.
 */
public class TimeUtils {

    /**
     * The current time of day, e.g. "09:41".
     */
    public static String getCurTime() {
        return convertLongToStringWithFormat(System.currentTimeMillis(), "HH:mm");
    }

    /**
     * Today's date with the weekday, e.g. "Thursday, 17 December".
     */
    public static String getCurDayTime() {
        return convertLongToStringWithFormat(System.currentTimeMillis(), "EEEE, dd MMMM");
    }

    public static String convertLongToStringWithFormat(long time, String format) {
        return Utils.convertLongToStringWithFormat(time, format);
    }
}
