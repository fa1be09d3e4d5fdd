package com.melveto.systemtool.booster.toolbox.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melveto.systemtool.booster.toolbox.model.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads every photo that is still on disk, newest first, for SimilarPhoto to group. Callbacks run
 * on the thread that runs this.
 */
public class ImageDuplicateLoaderRunnable implements Runnable {
    private static final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE
    };

    public interface OnImageLoaderRunable {
        void onStart();

        void onSuccess(ArrayList<Photo> images);

        void onError();
    }

    private Context context;
    private OnImageLoaderRunable listener;

    public ImageDuplicateLoaderRunnable(Context context, OnImageLoaderRunable listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) listener.onStart();
        ArrayList<Photo> photos = loadPhotos(context);
        if (listener != null) {
            if (photos == null) listener.onError();
            else listener.onSuccess(select(photos));
        }
    }

    /**
     * The photos to hand to onSuccess: here all of them. ImageLargeLoaderRunnable keeps the large ones.
     */
    protected ArrayList<Photo> select(ArrayList<Photo> photos) {
        return photos;
    }

    /**
     * The MediaStore photos whose files exist, newest first, or null when the query fails.
     */
    private static ArrayList<Photo> loadPhotos(Context context) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED);
        if (cursor == null) return null;
        ArrayList<Photo> photos = new ArrayList<>();
        if (cursor.moveToLast()) {
            do {
                Photo photo = new Photo();
                photo.setId(cursor.getLong(0));
                photo.setPath(cursor.getString(1));
                photo.setName(cursor.getString(2));
                photo.setSize(cursor.getLong(3));
                if (photo.getPath() != null && new File(photo.getPath()).exists()) {
                    photos.add(photo);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return photos;
    }
}
