/*
 * Scales bitmaps with filtering, either to a new width with the source height kept or to a given
 * width and height, and falls back to the source bitmap when scaling returns null.
 */
package com.melveto.systemtool.booster.toolbox.viewcpu;

import android.graphics.Bitmap;

public class BitMapUtils {
    public static final int SIZEIMAGETYPEVERTICAL = 0;
    public static final int SIZEIMAGETYPEHOZIRONTAL = 1;

    /**
     * Only the width changes, so the aspect ratio is not kept: a 300x200 source scaled to width
     * 220 comes out 220x200.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {

        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap
                .getHeight(), true);
        if (scaleBitmap != null) {
            return scaleBitmap;
        } else {
            return bitmap;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {

        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, width, height,
                true);
        if (scaleBitmap != null) {
            return scaleBitmap;
        } else {
            return bitmap;
        }
    }

    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";
    public static final String FILE = "file";
    public static final String VIDEO = "video";

    public static final String CONTENT = "content";
    public static final String PRIMARY = "primary";

}
