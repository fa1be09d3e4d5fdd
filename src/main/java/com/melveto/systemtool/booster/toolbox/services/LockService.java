/*
 * Decides, on each call of checkData, whether the app now in front must be covered by a lock
 * screen. getLauncherTopApp finds the foreground package. checkData compares it with the static
 * appRunningLock and iCheck, which persist across calls and instances, and resets them when the
 * foreground package changes. isAppRequireLock matches the package against the "app_lock" list
 * stored in Paper, and showLockScreen launches AppLockProtectedActivity with that package.
 */
package com.melveto.systemtool.booster.toolbox.services;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mellefen.processappslock.AppLockProtectedActivity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class LockService {

    /**
     * Set by checkData; isAppRequireLock and showLockScreen read it, so they rely on checkData
     * having run first.
     */
    Context mContenxt;
    /**
     * Holds the package last seen in front together with its lock flags, shared by every
     * LockService instance.
     */
    public static PackageLock appRunningLock;
    /**
     * True once a newer timestamp has been recorded after authentication; it is cleared only when
     * the foreground package changes.
     */
    public static boolean iCheck;

    public class PackageLock {
        public String sPackage;
        public boolean isAuthen;
        public long iTimestamp;
        public boolean isShowLockScreen;
    }

    public void checkData(Context mContenxt) {
        this.mContenxt = mContenxt;
        // Without usage access the call does nothing and the stored state is left as it was.
        if (hasUsageStatsPermission(this.mContenxt)) {
            PackageLock appLockCurrent = getLauncherTopApp(mContenxt);
            Log.d("LOCK_LAST_OPEN", appLockCurrent.sPackage);
            // New state has a null package, so the first app found always takes the reset branch
            // below.
            if (appRunningLock == null) {
                appRunningLock = new PackageLock();
                iCheck = false;
            }
            // Coming back from com.mellefen.applock counts as the same app, so authentication
            // and the shown flag survive. So does an empty package: no app came to the front in
            // the last 10 s.
            if (appLockCurrent.sPackage.equals(appRunningLock.sPackage) || appLockCurrent.sPackage.equals("com.mellefen.applock") || appLockCurrent.sPackage.isEmpty()) {

                // After authentication, only the first differing timestamp is recorded. For
                // example, with X authenticated at 1000, an event at 5000 sets iTimestamp to 5000
                // and iCheck to true, and a later event at 9000 leaves it at 5000.
                if (appLockCurrent.iTimestamp != appRunningLock.iTimestamp && appRunningLock.isAuthen && iCheck == false) {
                    appRunningLock.iTimestamp = appLockCurrent.iTimestamp;
                    iCheck = true;
                }
            } else {
                // A different app came to the foreground: reset its lock state
                appRunningLock.sPackage = appLockCurrent.sPackage;
                appRunningLock.isAuthen = false;
                appRunningLock.isShowLockScreen = false;
                appRunningLock.iTimestamp = appLockCurrent.iTimestamp;
                iCheck = false;
            }
            if (isAppRequireLock(appLockCurrent.sPackage)) {
                Log.d("LOCK_LAST_OPEN", appLockCurrent.sPackage + " 1 : true");
                if (!appRunningLock.isAuthen) {
                    Log.d("LOCK_LAST_OPEN", appLockCurrent.sPackage + " 2 : true");
                    // The flag is set before launching the lock screen, so later calls for the
                    // same stay do not launch it again; only a package change clears it.
                    if (!appRunningLock.isShowLockScreen) {
                        Log.d("LOCK_LAST_OPEN", appLockCurrent.sPackage + " 3 : true");
                        appRunningLock.isShowLockScreen = true;
                        showLockScreen(appRunningLock.sPackage);
                    }
                }
            }
        }

    }


    /**
     * On API 21 and above this reads the usage-stats app-op. MODE_DEFAULT falls back to the
     * PACKAGE_USAGE_STATS permission check, and any other mode counts as granted only if it is
     * MODE_ALLOWED.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow("android:get_usage_stats",
                    android.os.Process.myUid(), context.getPackageName());
            boolean granted = true;
            if (mode == AppOpsManager.MODE_DEFAULT) {
                granted = (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) ==
                        PackageManager.PERMISSION_GRANTED);
            } else {
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            }
            return granted;
        } else {
            return true;
        }
    }

    private boolean isAppRequireLock(String packageName) {
        // The list is read from Paper on every call; a missing key gives null, which means no
        // package is locked.
        ArrayList<String> appLock = Paper.book().read("app_lock", null);
        if (packageName == null || appLock == null)
            return false;
        // This app's own package is never locked.
        if (mContenxt.getApplicationContext().getPackageName().equals(packageName))
            return false;
        for (String app : appLock) {
            if (app.equals(packageName))
                return true;
        }
        return false;
    }

    public PackageLock getLauncherTopApp(Context context) {
        PackageLock appLock=new PackageLock();
        appLock.sPackage="";
        appLock.iTimestamp=0;
        // Before Lollipop the top task's package is used and the timestamp stays 0, so the
        // timestamp comparison in checkData never differs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

            if (taskInfo != null && !taskInfo.isEmpty()) {
                appLock.sPackage = taskInfo.get(0).topActivity.getPackageName();
                appLock.iTimestamp=0;
                return appLock;
            }else
                return appLock;
        } else {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            UsageEvents.Event event = new UsageEvents.Event();
            // The query covers the window from now minus 10000 ms up to now.
            UsageEvents uEvents = usm.queryEvents(time - 10000, time);
            // Keep the last app moved to the foreground within the last 10 seconds
            while (uEvents.hasNextEvent()) {
                uEvents.getNextEvent(event);
                // Later events overwrite earlier ones.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    appLock.sPackage = event.getPackageName();
                    appLock.iTimestamp = event.getTimeStamp();
                    Log.d("timePackageNameLock",event.getPackageName()+": "+event.getTimeStamp());
                }
            }
            // When no foreground event was found, the result keeps sPackage "" and iTimestamp 0.
            if (!TextUtils.isEmpty(appLock.sPackage))
                return appLock;
            else
                return appLock;
        }
    }

    private void showLockScreen(String sPackageLock) {
        Log.d("LOCK_LAST_OPEN", sPackageLock + " want to Open?");
        Intent intent = new Intent(mContenxt, AppLockProtectedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PACKAGE", sPackageLock);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContenxt.startActivity(intent);
    }
}
