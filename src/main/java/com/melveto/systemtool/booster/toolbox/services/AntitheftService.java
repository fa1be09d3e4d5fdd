/*
 * Runs an alarm in the foreground. On creation it posts a notification whose custom view opens
 * AppLockProtectedActivity with the "antitheft" PACKAGE extra, then starts a looping sound and a
 * repeating vibration. The player and vibrator are kept in static fields of Constans, so they
 * outlive this service instance. onStartCommand only stores the context and asks to be restarted
 * if killed.
 */
package com.melveto.systemtool.booster.toolbox.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.mellefen.applock.R;
import com.mellefen.processappslock.AppLockProtectedActivity;
import com.melveto.systemtool.booster.toolbox.constant.Constans;

public class AntitheftService extends Service {

    Context mContext;
    boolean isWarning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification is posted first, so the service is already in the foreground when the
        // sound starts.
        showAlarmNotification();
        // A non-null player means an alarm is already held, so no second sound is started and
        // isWarning stays false for this instance.
        if (Constans.player == null) {
            Constans.player = MediaPlayer.create(this, R.raw.baotrom);
            Constans.player.setVolume(100, 100);
            Constans.player.setLooping(true);
            Constans.player.start();
            isWarning = true;
            // Vibration is started only together with a newly created player.
            if (Constans.vibrator == null) {
                Constans.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern is to wait 0 ms, vibrate for 1000 ms and then pause for 500 ms;
                // repeat index 0 loops it from the start until it is cancelled.
                long[] pattern = {0, 1000, 500};
                Constans.vibrator.vibrate(pattern, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return Service.START_STICKY;
    }

    /**
     * Clicking the tv_boost view opens AppLockProtectedActivity through a back stack that includes
     * its parent; FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with
     * request code 0.
     */
    public void showAlarmNotification() {
        Intent i = new Intent(this, AppLockProtectedActivity.class);
        i.putExtra("PACKAGE", "antitheft");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(i);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.noti_antitheft);
        contentView.setOnClickPendingIntent(R.id.tv_boost, resultPendingIntent);
        // From API 26 a notification needs a channel, so "theft_alarm" is registered before
        // startForeground; older versions use the compat builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("theft_alarm", channelName, importance);
            mChannel.enableLights(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            Notification notification = new Notification.Builder(this, "theft_alarm")
                    .setOngoing(false)
                    .setOnlyAlertOnce(true)
                    .setCustomContentView(contentView)
                    .setChannelId("theft_alarm")
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            startForeground(Constans.NOTIFICATION_BAOTROM, notification);
        } else {
            Notification notification = new NotificationCompat.Builder(this)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setCustomContentView(contentView)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            startForeground(Constans.NOTIFICATION_BAOTROM, notification);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
