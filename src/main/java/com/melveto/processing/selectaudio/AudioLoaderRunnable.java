/*
 * Loads, on the running thread, the audio rows whose display name equals the given pathAlbum
 * string, newest added first, keeping only those whose file exists. run() calls onStart, then
 * onSuccess with the list, or onError when there is no cursor; an interrupt during the scan ends
 * it with no further call.
 */
package com.melveto.processing.selectaudio;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class AudioLoaderRunnable implements Runnable {


    private final static String[] projection = {
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.DATA
    };

    public interface OnAudioLoaderRunable {
        void onStart();

        void onSuccess(ArrayList<Audio> audios);

        void onError();
    }

    private Context context;
    private OnAudioLoaderRunable onAudioLoaderRunable;
    private ArrayList<Audio> audios;
    private String pathAlbum;


    public AudioLoaderRunnable(final Context context, String pathAlbum, OnAudioLoaderRunable listener) {
        this.onAudioLoaderRunable = listener;
        this.context = context;
        this.pathAlbum = pathAlbum;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        if (onAudioLoaderRunable != null) onAudioLoaderRunable.onStart();
        // The =? placeholder binds pathAlbum as an argument, so only exact display-name matches
        // are returned, sorted by DATE_ADDED ascending.
        Cursor mAudioCursor = context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.DISPLAY_NAME+" =?", new String[]{pathAlbum}, MediaStore.Audio.Media.DATE_ADDED);


        if (mAudioCursor == null) {
            this.onAudioLoaderRunable.onError();
            return;
        } else {

            ArrayList<Audio> tmp = new ArrayList<>(mAudioCursor.getCount());

            // Walking back from the last row reverses that sort, so the newest-added file comes
            // first in the list.
            if (mAudioCursor.moveToLast()) {
                do {
                    // An interrupt closes the cursor and stops the scan without calling onSuccess.
                    if (Thread.interrupted()) {
                        mAudioCursor.close();
                        return;
                    }
                    // Columns are looked up by name here, so their order in projection does not
                    // affect these reads.
                    final long id = mAudioCursor.getLong(mAudioCursor.getColumnIndex(projection[0]));
                    final String name = mAudioCursor.getString(mAudioCursor.getColumnIndex(projection[1]));
                    final String filename = mAudioCursor.getString(mAudioCursor.getColumnIndex(projection[2]));
                    File file = null;
                    // new File(null) throws NullPointerException, which the catch logs, leaving
                    // file null.
                    try {
                        file = new File(filename);
                    } catch (Exception e) {
                        Log.d("Exception : ", e.toString());
                    }
                    // Rows with no path, or whose file is no longer on disk, are dropped.
                    if (file != null && file.exists()) {
                        // exists() touches the file system once per row.
                        tmp.add(new Audio(id, name, filename));
                    }
                }
                while (mAudioCursor.moveToPrevious());
            }
            mAudioCursor.close();
            // The field keeps its own copy of the results, refilled on each run.
            if (audios == null) {
                audios = new ArrayList<>();
            }
            audios.clear();
            audios.addAll(tmp);
            // Passes tmp, a new list each run, so later runs do not alter what the listener
            // received.
            onAudioLoaderRunable.onSuccess(tmp);
        }
    }
}
