/*
 * Hands in-process clients the service object through a binder, then runs a cache scan or a clean
 * as an AsyncTask whose start, progress and end callbacks reach the one registered listener on the
 * main thread. scanCache and cleanCache raise their busy flag before the task is queued, and only
 * that task's onPostExecute lowers it, so isScanning and isCleaning stay true while the work is
 * pending. The scan stores its total in mCacheSize. The clean reports that stored total as the
 * bytes cleaned and then zeroes it, so a clean reports whatever the scan before it found.
 */
package com.melveto.systemtool.booster.toolbox.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.melveto.systemtool.booster.toolbox.model.Item;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound service of the battery saver: measures the installed apps' caches and clears the caches it
 * may clear, reporting each step to the OnActionListener on the main thread.
 */
public class ServiceClean extends Service {

    /**
     * Steps of a scan and of a clean.
     */
    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, ArrayList<Item> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    /**
     * Hands the service itself to an in-process client.
     */
    public class CleanerServiceBinder extends Binder {
        public ServiceClean getService() {
            return ServiceClean.this;
        }
    }

    /**
     * Created once, so every bind returns the same binder and thus the same service instance.
     */
    private final IBinder mBinder = new CleanerServiceBinder();
    /**
     * Only one listener is held; setting another replaces it, and null makes every callback a
     * no-op, since each call site checks it first.
     */
    private OnActionListener mOnActionListener;
    private boolean mIsScanning;
    private boolean mIsCleaning;
    /**
     * Written by the scan's background work and zeroed by the clean's; getCacheSize reads it on
     * the caller's thread.
     */
    private long mCacheSize;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    public boolean isCleaning() {
        return mIsCleaning;
    }

    /**
     * The bytes of cache the last scan found, 0 after a clean.
     */
    public long getCacheSize() {
        return mCacheSize;
    }

    /**
     * The flag is set here, before the task starts, and cleared only in ScanTask.onPostExecute.
     */
    public void scanCache() {
        mIsScanning = true;
        new ScanTask().execute();
    }

    public void cleanCache() {
        mIsCleaning = true;
        new CleanTask().execute();
    }

    private class ScanTask extends AsyncTask<Void, Integer, ArrayList<Item>> {
        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onScanStarted(ServiceClean.this);
            }
        }

        @Override
        protected ArrayList<Item> doInBackground(Void... params) {
            // Flags 0 asks for the basic list of installed apps; each one is then measured through
            // FileUtils.getAppSize, which gives 0 when it cannot read an app's cache.
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            ArrayList<Item> items = new ArrayList<>();
            long total = 0;
            for (int i = 0; i < apps.size(); i++) {
                ApplicationInfo app = apps.get(i);
                long size = FileUtils.getAppSize(ServiceClean.this, app.packageName);
                // Apps with no measurable cache are left out of both the list and the total: sizes
                // 0, 1200 and 300 give two items and a total of 1500.
                if (size > 0) {
                    items.add(new Item(app.packageName, app.loadLabel(pm).toString(), app.loadIcon(pm), size));
                    total += size;
                }
                // Progress is sent for every app, kept or not, as (done, all): with 40 apps the
                // last update is (40, 40).
                publishProgress(i + 1, apps.size());
            }
            // Kept for getCacheSize and for the next clean, which reports this number.
            mCacheSize = total;
            return items;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mOnActionListener != null) {
                mOnActionListener.onScanProgressUpdated(ServiceClean.this, values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Item> items) {
            // Cleared before the callback so the listener already sees the scan as finished.
            mIsScanning = false;
            if (mOnActionListener != null) {
                mOnActionListener.onScanCompleted(ServiceClean.this, items);
            }
        }
    }

    /**
     * Clears this app's cache folders; other apps' caches only their owner or the system may clear.
     */
    private class CleanTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onCleanStarted(ServiceClean.this);
            }
        }

        @Override
        protected Long doInBackground(Void... params) {
            // The amount returned is the last scan's total, read before anything is deleted; with
            // no scan before it, this is 0.
            long cleaned = mCacheSize;
            // getExternalCacheDir can return null when external storage is not available, hence
            // the null check; deleteRecursive also removes each cache folder itself.
            for (File cache : new File[]{getCacheDir(), getExternalCacheDir()}) {
                if (cache != null) {
                    FileUtils.deleteRecursive(cache);
                }
            }
            // Zeroed so getCacheSize, and a second clean, report nothing left.
            mCacheSize = 0;
            return cleaned;
        }

        @Override
        protected void onPostExecute(Long cleaned) {
            // Cleared before the callback, as in the scan.
            mIsCleaning = false;
            if (mOnActionListener != null) {
                mOnActionListener.onCleanCompleted(ServiceClean.this, cleaned);
            }
        }
    }
}
