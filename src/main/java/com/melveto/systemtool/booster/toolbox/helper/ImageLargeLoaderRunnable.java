package com.melveto.systemtool.booster.toolbox.helper;

import android.content.Context;

import com.melveto.systemtool.booster.toolbox.constant.Constans;
import com.melveto.systemtool.booster.toolbox.model.Photo;

import java.util.ArrayList;

/**
 * Loads the photos larger than Constans.SIZE_LARGR_FILE_PHOTO (3 MiB). Callbacks run on the
 * thread that runs this.
 */
public class ImageLargeLoaderRunnable implements Runnable {

    public interface OnImageLoaderRunable {
        void onStart();

        void onSuccess(ArrayList<Photo> images);

        void onError();
    }

    private Context context;
    private OnImageLoaderRunable listener;

    public ImageLargeLoaderRunnable(Context context, OnImageLoaderRunable listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) listener.onStart();
        ArrayList<Photo> photos = ImageDuplicateLoaderRunnable.loadPhotos(context);
        if (photos == null) {
            if (listener != null) listener.onError();
            return;
        }
        ArrayList<Photo> large = new ArrayList<>();
        for (Photo photo : photos) {
            if (photo.getSize() > Constans.SIZE_LARGR_FILE_PHOTO) {
                large.add(photo);
            }
        }
        if (listener != null) listener.onSuccess(large);
    }
}
