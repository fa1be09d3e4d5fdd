/*
 * onPreExecute reports the query on the main thread, and doInBackground then walks the tree
 * depth-first on a worker thread. Each match is published at once and reaches
 * callbacks.onProgressUpdate on the main thread. The run ends with onPostExecute, or with
 * onCancelled if it was cancelled.
 */
package com.melveto.systemtool.booster.toolbox.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Formatter;

import com.melveto.systemtool.booster.toolbox.helper.RootHelper;
import com.melveto.systemtool.booster.toolbox.interfaces.SearchCallbacks;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;
import com.melveto.systemtool.booster.toolbox.model.HybridFileParcelable;
import com.melveto.systemtool.booster.toolbox.model.Icons;

import java.io.File;

/**
 * Walks the folder tree below root and reports each file or folder whose name contains the
 * query, ignoring case, as soon as it is found.
 */
public class SearchAsyncTask extends AsyncTask<String, FileWithDetail, Void> {
    private Context context;
    private String query;
    private File root;
    private SearchCallbacks callbacks;

    public SearchAsyncTask(Context context, String query, File root, SearchCallbacks callbacks) {
        // Keeps the application context, so the running task holds no activity.
        this.context = context.getApplicationContext();
        // The query is lower-cased once, and each name is lower-cased in search before the
        // comparison.
        this.query = query.toLowerCase();
        this.root = root;
        this.callbacks = callbacks;
    }

    @Override
    protected void onPreExecute() {
        callbacks.onPreExecute(query);
    }

    @Override
    protected Void doInBackground(String... strings) {
        search(root);
        return null;
    }

    private void search(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null for a folder that is unreadable or not a directory, so that
        // branch is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checking once per entry lets a cancel stop a deep walk quickly.
            if (isCancelled()) {
                return;
            }
            HybridFileParcelable baseFile = RootHelper.generateBaseFile(file, false);
            // An entry that generateBaseFile cannot describe is skipped along with everything
            // below it.
            if (baseFile == null) {
                continue;
            }
            // Example: the query "Doc" is stored as "doc", so "MyDocs.pdf" matches.
            if (baseFile.getName().toLowerCase().contains(query)) {
                String size = baseFile.isDirectory() ? "" : Formatter.formatFileSize(context, baseFile.getSize());
                publishProgress(new FileWithDetail(Icons.loadMimeIcon(baseFile.getPath(), baseFile.isDirectory(),
                        context.getResources()), baseFile.getPath(), baseFile.getPermission(), baseFile.getLink(), size,
                        Math.max(baseFile.getSize(), 0), baseFile.isDirectory(), false, baseFile.getDate() + ""));
            }
            // The match test comes before the descent, so a matching folder is reported before its
            // contents.
            if (baseFile.isDirectory()) {
                search(file);
            }
        }
    }

    @Override
    protected void onProgressUpdate(FileWithDetail... values) {
        // Each publishProgress call sends one item, so only values[0] is read.
        callbacks.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        callbacks.onPostExecute(query);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel.
        callbacks.onCancelled();
    }
}
