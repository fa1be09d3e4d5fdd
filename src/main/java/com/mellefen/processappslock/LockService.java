/*
 * Decides, on each call to checkData, whether the app now in front must be covered by a lock
 * screen. checkData checks usage access with hasUsageStatsPermission, asks getLauncherTopApp for
 * the package most recently brought to the foreground, updates the shared static appRunningLock
 * record, and, when isAppRequireLock finds that package in the list stored under "app_lock" in
 * Paper, starts AppLockProtectedActivity through showLockScreen. appRunningLock and iCheck are
 * static, so their state persists across calls and across LockService instances. isAppRequireLock
 * and showLockScreen read mContenxt, which only checkData sets, so they run only from inside it.
 */
package com.mellefen.processappslock;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class LockService
{
    /**
     * Set once a new foreground timestamp has been recorded for the authenticated package; while
     * it is true, later timestamp changes for the same package are ignored. A switch to another
     * package clears it.
     */
    public static boolean iCheck;

    Context mContenxt;

    /**
     * Lock state of the package last seen in front; created on the first permitted checkData call,
     * then reused by every later call.
     */
    public static PackageLock appRunningLock;

    public void checkData(Context mContext)
    {
        // Init context
        this.mContenxt = mContext;

        // Without usage access the call does nothing at all: the lock state stays untouched and no
        // lock screen is started.
        if (hasUsageStatsPermission(mContenxt))
        {
            PackageLock packageLock = getLauncherTopApp(mContenxt);

            Log.d("LOCK_LAST_OPEN", packageLock.sPackage);
            // A fresh record has sPackage null, so the comparison below treats any non-empty
            // foreground package as a change and copies it in.
            if (appRunningLock == null)
            {
                appRunningLock = new PackageLock();
                iCheck = false;
            }

            // Another app came to the foreground: reset its lock state
            if (!packageLock.sPackage.equals(appRunningLock.sPackage)
                    && !packageLock.sPackage.equals("com.mellefen.applock")
                    && !packageLock.sPackage.isEmpty())
            {
                // The package com.mellefen.applock is excluded above, so switching to it keeps
                // the current state. So does an empty result from getLauncherTopApp, which only
                // means no app came to the front in the last 10 s.
                appRunningLock.sPackage = packageLock.sPackage;
                // Clearing isShowLockScreen re-arms the launch at the end of this method, so the
                // new package gets its own lock screen once.
                appRunningLock.isAuthen = false;
                appRunningLock.isShowLockScreen = false;
                appRunningLock.iTimestamp = packageLock.iTimestamp;

                // Reset is check
                iCheck = false;
            }
            else
            {
                // Reached when the same package is still in front, or the result was empty or the
                // excluded package. An authenticated record whose timestamp differs, say 1000
                // stored against a fresh 1500, takes 1500 on the first such call and sets iCheck,
                // so later changes are ignored until a switch clears iCheck. An empty result
                // carries timestamp 0, which can be stored the same way. Nothing in this class
                // sets isAuthen to true.
                if (packageLock.iTimestamp != appRunningLock.iTimestamp && appRunningLock.isAuthen && !iCheck)
                {
                    // Remember the new timestamp once
                    appRunningLock.iTimestamp = packageLock.iTimestamp;
                    iCheck = true;
                }
            }

            // Tests the freshly read package, while the launch below passes the record's package;
            // the two differ only when the switch branch above was skipped.
            if (isAppRequireLock(packageLock.sPackage))
            {
                Log.d("LOCK_LAST_OPEN", packageLock.sPackage + " 1 : " + true);
                if (!appRunningLock.isAuthen)
                {
                    Log.d("LOCK_LAST_OPEN", packageLock.sPackage + " 2 : " + true);
                    // This flag stops repeated calls, made while the same package stays in front,
                    // from starting the lock activity again.
                    if (!appRunningLock.isShowLockScreen)
                    {
                        Log.d("LOCK_LAST_OPEN", packageLock.sPackage + " 3 : " + true);
                        appRunningLock.isShowLockScreen = true;
                        showLockScreen(appRunningLock.sPackage);
                    }
                }

            }
        }
    }

    /**
     * Devices below Lollipop report true without any check. Otherwise the app-op mode decides:
     * MODE_DEFAULT defers to the PACKAGE_USAGE_STATS permission check, and any other mode except
     * MODE_ALLOWED counts as not granted.
     */
    public static boolean hasUsageStatsPermission(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return true;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        boolean granted = mode == AppOpsManager.MODE_ALLOWED;
        if (mode == AppOpsManager.MODE_DEFAULT)
        {
            granted = (context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }

    /**
     * True only when packageName appears in the stored "app_lock" list and is not this app's own
     * package; a null name or a missing list gives false. The list is read from Paper on every
     * call and scanned linearly.
     */
    private boolean isAppRequireLock(String packageName)
    {
        ArrayList<String> arrRequiredLockApp = Paper.book().read("app_lock", null);

        if (packageName != null
                && arrRequiredLockApp != null
                && !mContenxt.getApplicationContext().getPackageName().equals(packageName))
        {
            for (String s : arrRequiredLockApp)
            {
                if (s.equals(packageName))
                {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Mutable record of one foreground package: iTimestamp is the event time in ms (0 before
     * Lollipop or when nothing came to the front), and isAuthen and isShowLockScreen are the lock
     * flags that checkData resets on each switch.
     */
    public class PackageLock
    {
        public String sPackage;

        public long iTimestamp;

        public boolean isAuthen;

        public boolean isShowLockScreen;
    }


    /**
     * Always returns an object; when nothing is found, sPackage is empty and iTimestamp is 0.
     */
    public PackageLock getLauncherTopApp(Context context)
    {
        PackageLock returnObj = new PackageLock();
        returnObj.sPackage = "";
        returnObj.iTimestamp = 0L;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Below Lollipop the top running task's activity gives the package, and the timestamp
            // stays 0, so in checkData the stored and fresh timestamps are both 0 and the
            // timestamp branch never fires.
            List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty())
            {
                returnObj.sPackage = tasks.get(0).topActivity.getPackageName();
                returnObj.iTimestamp = 0L;
                return returnObj;
            }

        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // A single Event object is refilled in place by getNextEvent on each round, so its
            // values are copied into returnObj before the next call.
            android.app.usage.UsageEvents.Event event = new android.app.usage.UsageEvents.Event();
            // The window covers the last 10 000 ms (1000 * 10). Events arrive in time order and
            // the loop overwrites on each match, so it ends holding the last MOVE_TO_FOREGROUND:
            // foreground events for A at t-8 s and B at t-2 s yield B.
            android.app.usage.UsageEvents usageEvents = mUsageStatsManager.queryEvents(time - 1000 * 10, time);
            while (usageEvents.hasNextEvent())
            {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND)
                {
                    returnObj.sPackage = event.getPackageName();
                    returnObj.iTimestamp = event.getTimeStamp();
                    Log.d("timePackageNameLock", returnObj.sPackage + ": " + event.getTimeStamp());
                }
            }

            if (!TextUtils.isEmpty(returnObj.sPackage))
            {
                return returnObj;
            }
        }
        return returnObj;
    }

    private void showLockScreen(String pkgNameOpen)
    {
        Log.d("LOCK_LAST_OPEN", pkgNameOpen + " want to Open?");
        // Show lockscreen
        Intent intent = new Intent(mContenxt, AppLockProtectedActivity.class);
        Bundle bundle = new Bundle();
        // The target package travels in the extras under the key "PACKAGE".
        bundle.putString("PACKAGE", pkgNameOpen);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that is
        // not an Activity, which mContenxt can be.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContenxt.startActivity(intent);
    }
}
