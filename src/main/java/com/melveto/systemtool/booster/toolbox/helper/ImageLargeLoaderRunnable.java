package com.melveto.systemtool.booster.toolbox.helper;

import android.content.Context;

import com.melveto.systemtool.booster.toolbox.constant.Constans;
import com.melveto.systemtool.booster.toolbox.model.Photo;

import java.util.ArrayList;

/**
 * Loads the photos larger than Constans.SIZE_LARGR_FILE_PHOTO (3 MiB): the loading and callbacks
 * of ImageDuplicateLoaderRunnable, keeping only the large photos.
 */
public class ImageLargeLoaderRunnable extends ImageDuplicateLoaderRunnable {
    public ImageLargeLoaderRunnable(Context context, OnImageLoaderRunable listener) {
        super(context, listener);
    }

    @Override
    protected ArrayList<Photo> select(ArrayList<Photo> photos) {
        ArrayList<Photo> large = new ArrayList<>();
        for (Photo photo : photos) {
            if (photo.getSize() > Constans.SIZE_LARGR_FILE_PHOTO) {
                large.add(photo);
            }
        }
        return large;
    }
}
