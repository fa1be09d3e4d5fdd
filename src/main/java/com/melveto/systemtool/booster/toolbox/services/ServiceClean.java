package com.melveto.systemtool.booster.toolbox.services;

import android.app.Service;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.storage.StorageManager;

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

    private final IBinder mBinder = new CleanerServiceBinder();
    private OnActionListener mOnActionListener;
    private boolean mIsScanning;
    private boolean mIsCleaning;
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
     * The bytes of cache an app holds: this app's cache folders are measured, another app's come
     * from StorageStatsManager (API 26+, with usage access); 0 when they cannot be read.
     */
    private long getCacheSize(String packageName) {
        if (getPackageName().equals(packageName)) {
            File external = getExternalCacheDir();
            return FileUtils.getSize(getCacheDir()) + (external == null ? 0 : FileUtils.getSize(external));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager manager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
                return manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()).getCacheBytes();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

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
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            ArrayList<Item> items = new ArrayList<>();
            long total = 0;
            for (int i = 0; i < apps.size(); i++) {
                ApplicationInfo app = apps.get(i);
                long size = getCacheSize(app.packageName);
                if (size > 0) {
                    items.add(new Item(app.packageName, app.loadLabel(pm).toString(), app.loadIcon(pm), size));
                    total += size;
                }
                publishProgress(i + 1, apps.size());
            }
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
            long cleaned = mCacheSize;
            for (File cache : new File[]{getCacheDir(), getExternalCacheDir()}) {
                if (cache != null) {
                    FileUtils.deleteRecursive(cache);
                }
            }
            mCacheSize = 0;
            return cleaned;
        }

        @Override
        protected void onPostExecute(Long cleaned) {
            mIsCleaning = false;
            if (mOnActionListener != null) {
                mOnActionListener.onCleanCompleted(ServiceClean.this, cleaned);
            }
        }
    }
}
