package com.mellefen.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts and stops the lock-screen service, LockScreenViewService. From API 26 it is started as a
 * foreground service, since it calls startForeground as soon as it is created.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    public void stopLockScreenService() {
        mContext.stopService(new Intent(mContext, LockScreenViewService.class));
    }
}
