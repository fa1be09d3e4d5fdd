/*
 * Scans the device's external audio on the thread that runs it and groups the rows into one
 * AlbumAudio per parent folder. run() reports onStart, then onSuccess with the folders, or onError
 * with an empty message when the query returns no cursor; an interrupt ends it with no further
 * call. Every listener call happens on the running thread, so a listener that touches views must
 * switch to the main thread itself.
 */
package com.melveto.processing.selectaudio;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class AlbumAudioLoaderRunnable implements Runnable  {


    private Context context;
    private OnListennerLoadAbumble mOnListennerLoadAbumble;
    /**
     * Order matters: the loop reads id, name, size and path by position 0 to 3.
     */
    private final static String[] projection = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATA};

    public interface OnListennerLoadAbumble {
        void onStart();

        void onSuccess(ArrayList<AlbumAudio> albumAudios);

        void onError(String error);
    }
    public AlbumAudioLoaderRunnable(Context context, OnListennerLoadAbumble onLoadAbumble) {
        this.context = context;
        mOnListennerLoadAbumble = onLoadAbumble;
    }
    @Override
    public void run() {
        // setThreadPriority applies to the calling thread, so this lowers the worker running
        // run(), not the caller that posted it.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (mOnListennerLoadAbumble != null) mOnListennerLoadAbumble.onStart();
        // Ascending DATE_MODIFIED, read from the last row backwards below, visits the
        // newest-modified files first; folders therefore appear in the order their newest file is
        // met.
        Cursor cursor = context.getContentResolver()
                .query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        null,
                        null,
                        MediaStore.Audio.Media.DATE_MODIFIED);
        if (cursor == null) {
            if (mOnListennerLoadAbumble != null)
                mOnListennerLoadAbumble.onError("");
            return;
        }
        ArrayList<AlbumAudio> albumAudios = new ArrayList<>();

        boolean found = false;
        if (cursor.moveToLast()) {
            do {
                // An interrupt closes the cursor and ends the scan quietly, without onSuccess.
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }
                String filename = cursor.getString(cursor.getColumnIndex(projection[3]));
                // A row with no path has no folder to go in.
                if (filename == null) continue;
                File file = new File(filename);
                Log.e("sample.user", filename);
                Log.e("sample.user", file.getParent());

                // Linear search by parent path; e.g. /music/a.mp3 then /music/b.mp3 give one
                // folder /music holding both. Each row costs a pass over the folders found so far.
                for (int i = 0; i < albumAudios.size(); i++) {
                    if (albumAudios.get(i).getPath().equals(file.getParent())) {
                        // add lai;
                        ArrayList<Audio> audios = albumAudios.get(i).getAudios();
                        Audio audio = new Audio();
                        audio.setId(cursor.getLong(0));
                        audio.setPath(cursor.getString(3));
                        audio.setName(cursor.getString(1));
                        audio.setSize(cursor.getLong(2));
                        audios.add(audio);
                        found = true;
                        break;
                    }
                }

                // First file of a new folder: the folder starts with this one audio.
                if (!found) {
                    AlbumAudio albumAudio = new AlbumAudio();
                    albumAudio.setPath(file.getParent());
                    ArrayList<Audio> audios = new ArrayList<>();
                    Audio audio = new Audio();
                    audio.setId(cursor.getLong(0));
                    audio.setPath(cursor.getString(3));
                    audio.setName(cursor.getString(1));
                    audio.setSize(cursor.getLong(2));
                    audios.add(audio);
                    albumAudio.setAudios(audios);
                    // set name la ten folder
                    File f = new File(file.getParent());
                    // The name is the last segment of the parent path, e.g. /storage/Music/Rock
                    // gives Rock.
                    albumAudio.setName(f.getName());
                    albumAudios.add(albumAudio);

                }
                // Cleared for the next row; a row skipped at the null-path check never set it, so
                // it is already false there.
                found = false;
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        if (mOnListennerLoadAbumble != null)
            mOnListennerLoadAbumble.onSuccess(albumAudios);

    }
}
