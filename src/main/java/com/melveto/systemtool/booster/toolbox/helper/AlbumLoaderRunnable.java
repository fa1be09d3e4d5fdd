package com.melveto.systemtool.booster.toolbox.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melveto.systemtool.booster.toolbox.model.AlbumImage;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lists the photo albums (MediaStore buckets), the album of the newest photo first. The albums
 * come with no images: ImageLoaderRunnable loads those by album name. Callbacks run on the thread
 * that runs this.
 */
public class AlbumLoaderRunnable implements Runnable {
    private static final String[] projection = new String[]{
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    public interface OnListennerLoadAbumble {
        void onStart();

        void onSuccess(ArrayList<AlbumImage> albumImages);

        void onError(String error);
    }

    private Context context;
    private OnListennerLoadAbumble mOnListennerLoadAbumble;

    public AlbumLoaderRunnable(Context context, OnListennerLoadAbumble onListennerLoadAbumble) {
        this.context = context;
        this.mOnListennerLoadAbumble = onListennerLoadAbumble;
    }

    @Override
    public void run() {
        if (mOnListennerLoadAbumble != null) mOnListennerLoadAbumble.onStart();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor == null) {
            if (mOnListennerLoadAbumble != null) mOnListennerLoadAbumble.onError("");
            return;
        }
        ArrayList<AlbumImage> albums = new ArrayList<>();
        HashSet<Long> albumSet = new HashSet<>();
        // Walking from the last row puts the album of the newest photo first.
        if (cursor.moveToLast()) {
            do {
                long albumId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                if (albumSet.add(albumId)) {
                    albums.add(new AlbumImage(cursor.getString(cursor.getColumnIndex(projection[1]))));
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        if (mOnListennerLoadAbumble != null) mOnListennerLoadAbumble.onSuccess(albums);
    }
}
