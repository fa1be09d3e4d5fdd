package com.mellefen.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melveto.systemtool.booster.toolbox.services.Service8;

/**
 * Starts and stops the lock-screen service, LockScreenViewService, and starts the battery service,
 * Service8, beside it. From API 26 both are started as foreground services, since each calls
 * startForeground once it is running.
 */
public class LockScreen {

    private static LockScreen instance;

    private Context mContext;

    /**
     * The one instance, working through the application context of the latest caller.
     */
    public static LockScreen getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreen();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void startLockScreenService() {
        Intent intent = new Intent(mContext, LockScreenViewService.class);
        Intent battery = new Intent(mContext, Service8.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
            mContext.startForegroundService(battery);
        } else {
            mContext.startService(intent);
            mContext.startService(battery);
        }
    }

    public void stopLockScreenService() {
        mContext.stopService(new Intent(mContext, LockScreenViewService.class));
    }
}
