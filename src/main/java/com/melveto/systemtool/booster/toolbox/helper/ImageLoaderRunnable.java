/*
 * Queries MediaStore for the rows of the named bucket, sorted by date added ascending, then walks
 * the cursor backwards from its last row so the list comes out newest first. The listener, when
 * set, gets onStart before the query. It then gets onError if the query returns no cursor, and
 * onSuccess otherwise.
 */
package com.melveto.systemtool.booster.toolbox.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melveto.systemtool.booster.toolbox.model.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the images of one album (by its bucket name), newest first, keeping only files that are
 * still on disk. Callbacks run on the thread that runs this.
 */
public class ImageLoaderRunnable implements Runnable {
    /**
     * Column order matters: run reads the id through projection[0], the name through [1] and the
     * path through [2].
     */
    private static final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    public interface OnImageLoaderRunaable {
        void onStart();

        void onSuccess(ArrayList<Image> images);

        void onError();
    }

    private Context context;
    private String albumName;
    private OnImageLoaderRunaable listener;

    public ImageLoaderRunnable(Context context, String albumName, OnImageLoaderRunaable listener) {
        this.context = context;
        this.albumName = albumName;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) listener.onStart();
        // The album name is bound as a selection argument. The ascending DATE_ADDED order is
        // reversed by the backward walk below.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName},
                MediaStore.Images.Media.DATE_ADDED);
        if (cursor == null) {
            if (listener != null) listener.onError();
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        // moveToLast returns false on an empty cursor, so an album with no rows still reaches
        // onSuccess, with an empty list.
        if (cursor.moveToLast()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                // Rows with no path, or whose file is gone from disk, are dropped.
                if (path != null && new File(path).exists()) {
                    images.add(new Image(cursor.getLong(cursor.getColumnIndex(projection[0])),
                            cursor.getString(cursor.getColumnIndex(projection[1])), path));
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        if (listener != null) listener.onSuccess(images);
    }
}
