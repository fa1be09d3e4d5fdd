package com.mellefen.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short haptic feedback: a light tick for each key of the lock input, a longer buzz for a wrong code.
 */
public class CommonUtils {

    public static void lightVibration(Context context) {
        vibrate(context, 30);
    }

    public static void normalVibration(Context context) {
        vibrate(context, 300);
    }

    private static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }
}
