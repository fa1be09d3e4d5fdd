/*
 * Starts the lock screen service whenever a broadcast arrives and LockScreenViewService is not
 * already running. The check asks ActivityManager for its list of running services and compares
 * class names, and LockScreen then starts the service.
 */
package com.mellefen.powers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellefen.service.LockScreen;
import com.mellefen.service.LockScreenViewService;

import java.util.List;

public class PowerConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isRunning = isServiceRunning(LockScreenViewService.class, context);
        if (!isRunning) {
            LockScreen.getInstance(context).startLockScreenService();
        }
    }

    /**
     * Scans every entry from getRunningServices, with Integer.MAX_VALUE as the cap so no entry is
     * cut off, and returns true on the first fully qualified class-name match.
     */
    private boolean isServiceRunning(final Class<?> serviceClass, Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : services) {
            if (serviceClass.getName().equals(serviceInfo.service.getClassName())) {
                Log.i("Servicelockscreen", "running");
                return true;
            }
        }
        Log.i("Servicelockscreen", "running");
        return false;
    }
}
