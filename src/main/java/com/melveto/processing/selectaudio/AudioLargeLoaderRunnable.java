/*
 * Lists external audio files larger than 1 MB on the running thread and hands them to the
 * listener. run() calls onStart, queries the provider in its default order, keeps the matching
 * rows and ends with onSuccess, or with onError when there is no cursor.
 */
package com.melveto.processing.selectaudio;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;

import java.util.ArrayList;

public class AudioLargeLoaderRunnable implements Runnable {
    /**
     * The loop reads these by position: 0 is the id, 1 the path, 2 the name and 4 the size.
     */
    private final static String[] projection = {
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.MIME_TYPE,
            MediaStore.Audio.AudioColumns.SIZE};

    public interface OnAudioLargeLoaderRunable {
        void onStart();

        void onSuccess(ArrayList<Audio> audios);

        void onError();
    }

    private Context context;
    private OnAudioLargeLoaderRunable onAudioLargeLoaderRunable;
    /**
     * Kept across runs: each run clears and refills this same list and passes it to onSuccess, so
     * a list received from one run changes if the instance runs again.
     */
    private ArrayList<Audio> audios;


    public AudioLargeLoaderRunnable(final Context context, OnAudioLargeLoaderRunable listener) {
        this.onAudioLargeLoaderRunable = listener;
        this.context = context;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (onAudioLargeLoaderRunable != null) onAudioLargeLoaderRunable.onStart();
        Cursor mAudioCursor = context.getContentResolver()
                .query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        null,
                        null,
                        null);
        if (mAudioCursor == null) {
            this.onAudioLargeLoaderRunable.onError();
            return;
        } else {

            // Sized to the row count up front; only rows that pass the size test fill it.
            ArrayList<Audio> tmp = new ArrayList<>(mAudioCursor.getCount());
            // moveToNext from before the first row walks the cursor from its start.
            while (mAudioCursor != null && mAudioCursor.moveToNext()) {
                Audio file = new Audio();
                file.setId(mAudioCursor.getLong(0));
                file.setPath(mAudioCursor.getString(1));
                file.setName(mAudioCursor.getString(2));
                // This size drives the filter below: the cutoff is 1 * 1024 * 1024 = 1,048,576
                // bytes, and a file of exactly that size fails the strict > test.
                file.setSize(mAudioCursor.getLong(4));
                // keep only files larger than 1 MB
                if (file.getSize() > 1 * 1024 * 1024) {
                    tmp.add(file);
                }

            }

            if (mAudioCursor != null) {
                mAudioCursor.close();
            }
            if (audios == null) {
                audios = new ArrayList<>();
            }
            audios.clear();
            audios.addAll(tmp);
            onAudioLargeLoaderRunable.onSuccess(audios);
        }
    }

}
