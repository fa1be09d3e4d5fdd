package com.melveto.systemtool.booster.toolbox.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.melveto.systemtool.booster.toolbox.model.Group;
import com.melveto.systemtool.booster.toolbox.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups photos that look alike. Each photo is reduced to an 8x8 grey picture whose pixels, set
 * against their mean, give a 64-bit fingerprint; two photos are alike when their fingerprints
 * differ in at most MAX_DISTANCE bits. Photos that cannot be decoded join no group. It decodes
 * every photo, so it runs off the main thread.
 */
public class SimilarPhoto {
    private static final int MAX_DISTANCE = 5;

    public static List<Group> find(Context context, ArrayList<Photo> photos) {
        List<Group> groups = new ArrayList<>();
        List<Long> groupPrints = new ArrayList<>();
        for (Photo photo : photos) {
            Long print = fingerprint(photo.getPath());
            if (print == null) continue;
            int i = 0;
            while (i < groups.size() && Long.bitCount(groupPrints.get(i) ^ print) > MAX_DISTANCE) i++;
            if (i == groups.size()) {
                groups.add(new Group());
                groupPrints.add(print);
            }
            groups.get(i).getPhotos().add(photo);
        }
        return groups;
    }

    private static Long fingerprint(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        // Decode at about 64 px on the shorter side; the picture is shrunk to 8x8 anyway.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 64);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
        int[] grey = new int[64];
        long sum = 0;
        for (int i = 0; i < 64; i++) {
            int c = small.getPixel(i % 8, i / 8);
            grey[i] = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
            sum += grey[i];
        }
        long print = 0;
        for (int i = 0; i < 64; i++) {
            if (grey[i] * 64L >= sum) print |= 1L << i;
        }
        return print;
    }
}
