/*
 * Builds the album list for a video picker from MediaStore's external video table. It walks the
 * rows from newest to oldest and groups each row's file path under its bucket id. Albums keep the
 * order in which their buckets first appear, and videos keep newest-first order inside each album.
 * The listener gets onStart first. After that it gets onError if the query returns no cursor, or
 * onSuccess once the scan ends. An interrupt during the scan closes the cursor and returns without
 * a final callback.
 */
package com.melveto.processing.selecvideo;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the distinct video buckets in MediaStore. Each bucket becomes an AlbumVideo with its name
 * and its videos, newest first. The callbacks run on whichever thread runs this.
 */
public class AlbumVideoLoaderRunnable implements Runnable{
    public interface OnListennerLoadAbumble{
        void onSuccess(ArrayList<AlbumVideo> data);
        void onStart();
        void onError(String log);
    }
    private Context context;
    private OnListennerLoadAbumble mOnListennerLoadAbumble;
    public AlbumVideoLoaderRunnable(Context context, OnListennerLoadAbumble mOnListennerLoadAbumble){
        this.context = context;
        this.mOnListennerLoadAbumble = mOnListennerLoadAbumble;
    }
    private static final String[] projection = new String[] {
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA
    };
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if(mOnListennerLoadAbumble != null)
            mOnListennerLoadAbumble.onStart();
        // The rows are sorted by modification date ascending, and the loop below starts at
        // moveToLast, so the newest video is read first.
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_MODIFIED);

        if (cursor == null) {
            if(mOnListennerLoadAbumble != null)
                mOnListennerLoadAbumble.onError("");
            return;
        }
        // The row count is an upper bound on the album count, so the list never grows past this
        // capacity.
        final ArrayList<AlbumVideo> albums = new ArrayList<AlbumVideo>(cursor.getCount());
        // This maps a bucket id to the same AlbumVideo object that sits in albums. Adding a video
        // through the map also fills the list entry.
        final HashMap<Long, AlbumVideo> albumSet = new HashMap<Long, AlbumVideo>();
        if (cursor.moveToLast()) {
            do {
                // Thread.interrupted clears the flag. The early return sends neither onSuccess nor
                // onError, so a caller that saw onStart gets no end signal.
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }
                // A row with no path has no video to show.
                if (cursor.isNull(cursor.getColumnIndex(projection[2]))) continue;
                // The continue above still runs moveToPrevious in the do-while condition, so a
                // skipped row does not stop the scan.
                final long albumId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                final  String albumName = cursor.getString(cursor.getColumnIndex(projection[1]));
                // Example in read order: (bucket 7, a), (bucket 3, b), (bucket 7, c) gives albums
                // [7: a, c] and [3: b]. The first row of a bucket fixes that album's place and
                // name.
                if (!albumSet.containsKey(albumId)) {
                    albums.add(new AlbumVideo(albumName));
                    albumSet.put(albumId, albums.get(albums.size() - 1));
                }
                albumSet.get(albumId).getVideos().add(new Video(cursor.getString(cursor.getColumnIndex(projection[2]))));
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        if(mOnListennerLoadAbumble != null)
            mOnListennerLoadAbumble.onSuccess(albums);
    }
}
