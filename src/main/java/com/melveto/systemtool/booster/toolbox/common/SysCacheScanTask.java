/*
 * Measures a cache or app size for every installed application and reports one grouped result.
 * doInBackground records each app's label in mAppNames and then asks for its size. Up to Jelly
 * Bean, and before Marshmallow, it calls the hidden getPackageSizeInfo, whose answer arrives later
 * in PackageStatsObserver; from Marshmallow on it measures synchronously through processNew. Both
 * paths share mScanCount, mSysCaches and mTotalSize. Whichever one handles the package that brings
 * mScanCount up to mTotalCount builds a single group item holding the sorted children and the
 * total size, and passes it to onFinish.
 */
package com.melveto.systemtool.booster.toolbox.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.mellefen.applock.LockScreenApplication;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.interfaces.IScanCallback;
import com.melveto.systemtool.booster.toolbox.model.JunkInfo;
import com.melveto.systemtool.booster.toolbox.utils.FileUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SysCacheScanTask extends AsyncTask<Void, Void, Void> {

    private IScanCallback mCallback;
    /**
     * Number of packages answered so far, by either the observer or processNew; compared with
     * mTotalCount to detect the end of the scan.
     */
    private int mScanCount;
    private int mTotalCount;
    /**
     * Sum of mSize over the items kept in mSysCaches; becomes the group item's size.
     */
    private long mTotalSize = 0;
    private ArrayList<JunkInfo> mSysCaches;
    /**
     * Maps package name to label, filled before each size request so the observer, which only gets
     * a package name back, can name its item.
     */
    private HashMap<String, String> mAppNames;
    Context mContext;

    public SysCacheScanTask(IScanCallback mCallback, Context context) {
        this.mCallback = mCallback;
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.mCallback.onBegin();
        PackageManager pm = LockScreenApplication.getInstance().getPackageManager();
        List<ApplicationInfo> packageList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        PackageStatsObserver packageStatsObserver = new PackageStatsObserver();
        // State is set before any size request, because on Marshmallow and later processNew reads
        // mAppNames and adds to mSysCaches inside the loop below.
        mScanCount = 0;
        mTotalCount = packageList.size();
        mSysCaches = new ArrayList<JunkInfo>();
        mAppNames = new HashMap<String, String>();
        Log.d("SysCacheScanTask", "Totalcount: " + mTotalCount);
        int i = 0;
        for (; i < mTotalCount; i++) {
            ApplicationInfo info = packageList.get(i);
            mAppNames.put(info.packageName, pm.getApplicationLabel(info).toString());
            // With an empty package list the loop never runs and onFinish is never called.
            getPackageInfo(info.packageName, packageStatsObserver);
        }
        Log.d("SysCacheScanTask", "Totalcount2: " + i);
        return null;
    }

    private class PackageStatsObserver extends IPackageStatsObserver.Stub {
        @Override
        public void onGetStatsCompleted(final PackageStats stats, boolean succeeded) throws RemoteException {
            // Every callback counts, successful or not, so a failed package still moves the scan
            // toward completion.
            mScanCount++;

            if (stats != null && succeeded) {
                JunkInfo item = new JunkInfo();

                item.mPackageName = stats.packageName;
                item.name = mAppNames.get(item.mPackageName);

                // Item size is internal plus external cache bytes; for example, 2,000 + 500 gives
                // 2,500.
                item.mSize = stats.cacheSize + stats.externalCacheSize;
                PackageManager pm = LockScreenApplication.getInstance().getPackageManager();
                // Only packages with cache are kept in the list and the total, but onProgress is
                // sent for zero-size items too.
                if (item.mSize > 0) {
                    mSysCaches.add(item);
                    mTotalSize += item.mSize;
                }
                mCallback.onProgress(item);
            }

            Log.d("SysCacheScanTask", "mScanCount " + mScanCount + " vs " + mTotalCount);
            // For example, with 120 installed apps the 120th callback, in whatever order it
            // arrives, builds and sends the group.
            if (mScanCount == mTotalCount) {
                JunkInfo grItem = new JunkInfo();
                grItem.name = LockScreenApplication.getInstance().getString(R.string.system_cache);
                grItem.mIcon = LockScreenApplication.getInstance().getResources().getDrawable(R.drawable.icon_system_cache);
                grItem.mSize = mTotalSize;
                Collections.sort(mSysCaches);
                Collections.reverse(mSysCaches);
                grItem.mChildren = mSysCaches;
                grItem.mIsVisible = true;
                grItem.mIsChild = false;
                ArrayList<JunkInfo> groups = new ArrayList<JunkInfo>();
                groups.add(grItem);
                Log.d("SysCacheScanTask", "Finish scan: " + mTotalCount);
                mCallback.onFinish(groups);
            }
        }
    }

    /**
     * Calls the hidden getPackageSizeInfo method of the package manager to get the cache size,
     * or measures the app size directly on newer versions.
     */
    public void getPackageInfo(String packageName, IPackageStatsObserver.Stub observer) {

        try {
            PackageManager pm = LockScreenApplication.getInstance().getPackageManager();
            Class<?> cls = pm.getClass();

            // Reflection picks the overload by Android version: the two-argument form up to Jelly
            // Bean, and the form with a user id until Marshmallow.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                Method method = cls.getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                method.invoke(pm, packageName, observer);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Method myUserId = UserHandle.class.getDeclaredMethod("myUserId", new Class[]{});
                int userId = (Integer) myUserId.invoke(pm);
                Method method = cls.getDeclaredMethod("getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);
                // The user id is the app's uid divided by 100000, Android's per-user uid range, so
                // uid 1010123 gives user 10.
                method.invoke(pm, packageName, android.os.Process.myUid() / 100000, observer);
            } else {
                processNew(mContext, packageName);
            }

        } catch (Exception ex) {
            // A failed request is only logged; no callback follows for that package, so mScanCount
            // stays below mTotalCount and onFinish is not sent.
            Log.d("SysCacheScanTask", "ex: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Synchronous counterpart of onGetStatsCompleted: it takes the size from FileUtils.getAppSize
     * instead of PackageStats, also sets the icon, visibility and child flags, and runs the same
     * completion check.
     */
    protected void processNew(Context mContext, String packageName) {
        long totalSize = FileUtils.getAppSize(mContext, packageName);
        // Counted before the null check, so a null name still advances the scan.
        mScanCount = mScanCount + 1;
        if (packageName != null) {
            JunkInfo item = new JunkInfo();

            item.mPackageName = packageName;
            item.name = mAppNames.get(item.mPackageName);

            item.mSize = totalSize;
            item.mIsVisible = true;
            item.mIsChild = false;
            PackageManager pm = LockScreenApplication.getInstance().getPackageManager();

            try {
                // A missing icon is logged, and the item is still reported without one.
                item.mIcon = pm.getApplicationIcon(item.mPackageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item.mSize > 0) {
                mSysCaches.add(item);
                mTotalSize += item.mSize;
            }

            mCallback.onProgress(item);
        }

        Log.d("SysCacheScanTask", "mScanCount " + mScanCount + " vs " + mTotalCount);
        // Runs on the worker thread inside the doInBackground loop, so onFinish directly follows
        // the last package's onProgress.
        if (mScanCount == mTotalCount) {
            JunkInfo grItem = new JunkInfo();
            grItem.name = LockScreenApplication.getInstance().getString(R.string.system_cache);
            grItem.mIcon = LockScreenApplication.getInstance().getResources().getDrawable(R.drawable.icon_system_cache);
            grItem.mSize = mTotalSize;
            Collections.sort(mSysCaches);
            Collections.reverse(mSysCaches);
            grItem.mChildren = mSysCaches;
            grItem.mIsVisible = true;
            grItem.mIsChild = false;
            ArrayList<JunkInfo> groups = new ArrayList<JunkInfo>();
            groups.add(grItem);
            Log.d("SysCacheScanTask", "Finish scan: " + mTotalCount);
            mCallback.onFinish(groups);
        }
    }
}
