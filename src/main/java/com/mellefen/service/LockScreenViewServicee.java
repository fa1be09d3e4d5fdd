/*
 * Shows the lock-screen overlay from a foreground service, without the polling and battery alarms
 * of LockScreenViewService. On Android O and above onCreate posts a plain notification and calls
 * startForeground, then registers the in-app SHOW_HIDE receiver and a screen-off OnOffReceiver and
 * shows a LockScreenViewClass overlay held in an instance field. onDestroy hides the overlay,
 * resets the Paper "display" flag and unregisters both receivers.
 */
package com.mellefen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.mellefen.applock.MainActivity2;
import com.mellefen.applock.Manifest;
import com.mellefen.applock.R;

import io.paperdb.Paper;

public class LockScreenViewServicee extends Service {
    public static final String TAG = "lockservice";
    public static String BROADCAST_ACTION = "SHOW_HIDE";
    private static final int NOTIFICATION_ID = 9999;
    private BroadcastReceiver mLockscreenReceiver;
    MyBroadCastToShowLockReceiver myBroadCastReceiver;

    public LockScreenViewClass objLockView;
    boolean isShowNotification = false;
    public LockScreenViewServicee() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind: ");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below Android O no notification is posted and startForeground is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Same channel id that LockScreenViewService uses with high importance; this one is
            // created with low importance.
            mNotificationManager.createNotificationChannel(new NotificationChannel("com.mellefen.applock", "Channel", NotificationManager.IMPORTANCE_LOW));
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            Notification notification = new Notification.Builder(this, "com.mellefen.applock")
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(getString(R.string.notification_title))
                    .setTicker(getString(R.string.notification_content))
                    .setOngoing(false)
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(true)
                    .build();
            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity2.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            // Assigned after build but before startForeground, so the posted notification opens
            // MainActivity2; CLEAR_TOP with SINGLE_TOP reuses an instance already on top instead
            // of stacking a new one.
            notification.contentIntent = pendingIntent;
            startForeground(NOTIFICATION_ID, notification);
        }
        // No try block here, so an exception during registration or overlay creation propagates
        // out of onCreate.
        myBroadCastReceiver = new MyBroadCastToShowLockReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        // Listens on this class's own BROADCAST_ACTION; senders use
        // LockScreenViewService.BROADCAST_ACTION, so they match only while both fields hold
        // "SHOW_HIDE".
        registerAppReceiver(myBroadCastReceiver, intentFilter);

        mLockscreenReceiver = new OnOffReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mLockscreenReceiver, filter);

        objLockView = new LockScreenViewClass(LockScreenViewServicee.this);
        objLockView.showLockScreen();
        isShowNotification = true;
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only holders of this app's signature permission can send to it
            registerReceiver(receiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
    }

    @Override
    public void onDestroy() {
        objLockView.hideLockScreen();
        Paper.book().write("display",false);
        // Separate try blocks so a failed unregister skips neither the next one nor
        // super.onDestroy().
        try {
            unregisterReceiver(myBroadCastReceiver);
        } catch (Exception e) {
        }
        try {
            if(mLockscreenReceiver != null) unregisterReceiver(mLockscreenReceiver);
        } catch (Exception e) {}
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only asks to be restarted after being killed; all setup happens in onCreate.
        return START_STICKY;
    }

    /**
     * Same show/hide decision as LockScreenViewService's receiver, without the notification date
     * update.
     */
    public class MyBroadCastToShowLockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(BROADCAST_ACTION)) {

                    if (intent.getExtras().getBoolean("SHOWLOCK")) {
                        if(!intent.getExtras().getBoolean("PHONE_RECEIVE"))
                            if(objLockView != null) objLockView.hideLockScreen();

                        if(objLockView != null) objLockView.showLockScreen();

                    } else {
                        if(objLockView != null) objLockView.hideLockScreen();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
