/*
 * Keeps the app's lock-screen overlay and its battery alarms running as a foreground service.
 * onCreate posts the foreground notification first, then registers an in-app SHOW_HIDE receiver, a
 * screen-off receiver and a battery receiver, and shows the overlay held in the static
 * objLockView. onStartCommand starts one background thread that runs LockService.checkData every
 * 500 ms while the Paper "type" value is non-zero. The battery receiver drives a full-charge alarm
 * and an unplug theft alarm through the MediaPlayer and Vibrator in the shared Constans statics,
 * which stop_audio clears. onDestroy stops the thread, hides the overlay and unregisters all three
 * receivers.
 */
package com.mellefen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.widget.RemoteViews;

import com.mellefen.applock.MainActivity2;
import com.mellefen.applock.Manifest;
import com.mellefen.applock.R;
import com.mellefen.processappslock.AppLockProtectedActivity;
import com.mellefen.processappslock.LockService;
import com.mellefen.utils.TimeUtils;
import com.melveto.systemtool.booster.toolbox.constant.Constans;
import com.melveto.systemtool.booster.toolbox.services.AntitheftService;
import com.melveto.systemtool.booster.toolbox.utils.Pref;

import io.paperdb.Paper;

import java.text.DecimalFormat;

public class LockScreenViewService extends Service {
    public static final String TAG = "lockservice";
    public static String BROADCAST_ACTION = "SHOW_HIDE";
    private static final int NOTIFICATION_ID = 9999;
    private BroadcastReceiver mLockscreenReceiver;
    MyBroadCastToShowLockReceiver myBroadCastReceiver;
    boolean isShowNotification = false;
    /**
     * Public and static; each onCreate replaces it with a view bound to the new service instance,
     * and it is null until then, which is why the SHOW_HIDE receiver null-checks it.
     */
    public static LockScreenViewClass objLockView;
    /** Polls the app lock; one per service, stopped with it. */
    private Thread pollThread;

    /**
     * Custom notification layout kept after NotifiBattery so the SHOW_HIDE receiver can rewrite
     * its date text; it stays null below Android O, where NotifiBattery builds nothing.
     */
    RemoteViews remoteViews;
    /**
     * Set to this service in onCreate and used as the context by the poll thread and by the theft
     * branch of the battery receiver.
     */
    Context mContext;

    public LockScreenViewService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind: ");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called before the try block, so startForeground is reached even if a later step throws;
        // a service launched with startForegroundService must call startForeground promptly.
        NotifiBattery();
        try {

            mContext = LockScreenViewService.this;
            myBroadCastReceiver = new MyBroadCastToShowLockReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ACTION);
            // Registered non-exported (behind the signature permission below Android 13);
            // OnOffReceiver and PhonecallReceiver reach it by setting their broadcasts' package to
            // this app.
            registerAppReceiver(myBroadCastReceiver, intentFilter);

            mLockscreenReceiver = new OnOffReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Screen-off is a system broadcast that can only be received by a receiver registered
            // at runtime, not one declared in the manifest.
            registerReceiver(mLockscreenReceiver, filter);

            objLockView = new LockScreenViewClass(LockScreenViewService.this);
            // The overlay is shown as soon as the service is created, before any screen-off event
            // arrives.
            objLockView.showLockScreen();
            isShowNotification = true;

            callBroadcastTheftAlarm();

        } catch (Exception e) {
            // A failure here leaves the later steps undone, such as receivers never registered;
            // onDestroy copes with that through its per-receiver try blocks.
            e.printStackTrace();
        }
    }

    /**
     * Picks the registration form by platform: Android 13 and later take the RECEIVER_NOT_EXPORTED
     * flag, earlier versions restrict senders through a permission instead.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only holders of this app's signature permission can send to it
            registerReceiver(receiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state
     * right after registering and a full battery can trigger the alarm as soon as the service
     * starts.
     */
    private void callBroadcastTheftAlarm() {
        malarmTheftBroadcastReceiver = new AlarmTheftBroadcastReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(malarmTheftBroadcastReceiver,filter);
    }

    /**
     * On Android O and above, builds a custom-layout notification on a high-importance channel and
     * makes the service foreground with it; below O it does nothing and the service stays a
     * background service.
     */
    public void NotifiBattery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent resultIntent = new Intent( this, MainActivity2.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(resultIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent resultIntent1 = new Intent(this, MainActivity2.class);
            TaskStackBuilder stackBuilder1 = TaskStackBuilder.create(this);
            stackBuilder1.addNextIntentWithParentStack(resultIntent1);
            PendingIntent resultPendingIntent1 = stackBuilder1.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            remoteViews =
                    new RemoteViews(this.getPackageName(), R.layout.noti_services);

            // Pattern "EEE, dd MMMM" gives an abbreviated weekday, a two-digit day and the full
            // month name; the SHOW_HIDE receiver writes the same text again later.
            remoteViews.setTextViewText(R.id.tv_date, TimeUtils.convertLongToStringWithFormat(System.currentTimeMillis(),"EEE, dd MMMM"));



            CharSequence name = this.getString(R.string.app_name);
            // Used as both the channel id and the builder's channel; LockScreenViewServicee
            // creates a channel under the same id.
            String packageLock = "com.mellefen.applock";

            NotificationChannel mChannel = new NotificationChannel(packageLock, name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            Notification updateNotif = new Notification.Builder(this, packageLock)
                    .setOngoing(false)
                    .setOnlyAlertOnce(true)
                    .setCustomContentView(remoteViews)
                    .setChannelId(packageLock)
                    .setAutoCancel(true)
                    .setSmallIcon( R.mipmap.ic_small)
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(mChannel);
            }
            // Always uses NOTIFICATION_ID 9999, so a repeated call replaces the notification
            // instead of adding another.
            startForeground(NOTIFICATION_ID, updateNotif);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Repeated start commands to the same instance reuse the running thread instead of
        // starting a second one.
        if (pollThread != null) return START_STICKY;
           pollThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                       LockService lockService = new LockService();

                       while (true) {
                           try {
                               // The sleep comes first, so the first check runs 500 ms after
                               // start; an interrupt from onDestroy arrives here as
                               // InterruptedException and the return ends the loop.
                               Thread.sleep(500);
                                  // "type" defaults to 0 when unset, which skips the check; any
                                  // non-zero value runs LockService.checkData with this service as
                                  // context.
                                  int lockType = Paper.book().read("type", 0);
                                  if (lockType != 0) {
                                        lockService.checkData(mContext);
                             }
                             } catch (InterruptedException e) {
                                 return;
                             } catch (Exception e) {
                                 // Other failures are only logged and the loop goes on to the next
                                 // tick.
                                 e.printStackTrace();
                   }
             }
           }
    });
           pollThread.start();
            // START_STICKY asks the system to recreate the service after it has been killed.
            return START_STICKY;
    }
    @Override
    public void onDestroy() {
        // Signals the poll thread to stop before the overlay and receivers are torn down.
        if (pollThread != null) pollThread.interrupt();
        objLockView.hideLockScreen();
        // Resets the Paper "display" flag, the same key OnOffReceiver and PhonecallReceiver set to
        // false.
        Paper.book().write("display",false);
        // Each unregister has its own try because unregisterReceiver throws for a receiver that
        // was never registered, for example when onCreate stopped early, and one failure must not
        // skip the rest.
        try {
            unregisterReceiver(myBroadCastReceiver);
        } catch (Exception e) {
        }
        try {
            if(mLockscreenReceiver != null) unregisterReceiver(mLockscreenReceiver);
        } catch (Exception e) {}
        try {
            if(malarmTheftBroadcastReceiver != null) unregisterReceiver(malarmTheftBroadcastReceiver);
        } catch (Exception e) {}
        super.onDestroy();
    }

    /**
     * Decides from the extras: SHOWLOCK true without PHONE_RECEIVE (screen off) hides then
     * re-shows the overlay, SHOWLOCK true with PHONE_RECEIVE (call ended or missed) just shows it,
     * and SHOWLOCK false hides it. An intent without extras throws inside the outer try and is
     * only logged.
     */
    public class MyBroadCastToShowLockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(BROADCAST_ACTION)) {
                    try {
                        // Changes only the held RemoteViews object, writing the current date into
                        // it.
                        if(remoteViews != null)
                            remoteViews.setTextViewText(R.id.tv_date, TimeUtils.convertLongToStringWithFormat(System.currentTimeMillis(),"EEE, dd MMMM"));
                    }catch (Exception e){}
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

    /**
     * Posts notification 686 on the low-importance "CHANNEL_ID_FULL_ALARM" channel with the
     * full-charge layout; tapping the layout or the notification opens MainActivity2 with its
     * parent stack beneath, and reusing id 686 replaces an earlier full-charge notification.
     */
    public void battery_full_alarm() {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.noti_fullcharge);
        Intent resultIntent = new Intent(this, MainActivity2.class);

        // This ensures that navigating backward from the Activity leads out of your application to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity2.class);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        contentView.setOnClickPendingIntent(R.id.layout_noti,resultPendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "CHANNEL_ID_FULL_ALARM";

            CharSequence name = getString(R.string.app_name);

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            Notification updateNotif = new Notification.Builder(this, CHANNEL_ID)
                    .setOngoing(false)
                    .setContentIntent(resultPendingIntent)
                    .setOnlyAlertOnce(true)
                    .setCustomContentView(contentView)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(686, updateNotif);

        } else {
            // Below Android O the layout is attached with setContent on a builder that has no
            // channel.
            Notification.Builder builder =
                    new Notification.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContent(contentView);
            contentView.setOnClickPendingIntent(R.id.layout_noti,resultPendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(686, builder.build());
        }
    }

    /**
     * Stops and releases the shared Constans.player and cancels the shared Constans.vibrator,
     * nulling both so the next alarm creates new ones; each has its own try, so a failure in one
     * still lets the other stop.
     */
    public void stop_audio() {
        try {
            if (Constans.player != null) {
                Constans.player.stop();
                Constans.player.release();
                Constans.player = null;
            }
        } catch (Exception e) {

        }
        try {
            if (Constans.vibrator != null) {
                Constans.vibrator.cancel();
                Constans.vibrator = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Set by callBroadcastTheftAlarm and unregistered in onDestroy.
     */
    private AlarmTheftBroadcastReceiver malarmTheftBroadcastReceiver;
    public class AlarmTheftBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("apploc_noti", "android.intent.action.ACTION_POWER_DISCONNECTED");
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int battery_temperature = intent.getIntExtra(
                        BatteryManager.EXTRA_TEMPERATURE, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                DecimalFormat dF = new DecimalFormat("0.0");

                // Integer percent: level 50 of scale 100 gives 50, level 199 of 200 gives 99, so
                // only a fully charged reading reaches 100.
                int batteryPercent = (level * 100) / scale;
                if (batteryPercent == 100) {
                    if (Pref.getBoolean("SETTING_FULL_BATTERY", false)) {
                        // "CHIBAOPINDAY1Lan" makes the alarm fire once per charge: the first full
                        // reading clears it so later broadcasts at 100 do nothing, and any reading
                        // below 100 sets it again. Example: 99 sets it, 100 fires and clears it,
                        // further 100s are ignored, a drop to 99 re-arms it.
                        if (Pref.getBoolean("CHIBAOPINDAY1Lan", true)) {
                            Pref.putBoolean("CHIBAOPINDAY1Lan", false);

                            // The sound and the notification start only when no player exists, so
                            // while the theft alarm is playing the full-charge alarm neither plays
                            // nor posts its notification.
                            if (Constans.player == null) {
                                Constans.player = MediaPlayer.create(getApplicationContext(), R.raw.song5);
                                Constans.player.setVolume(1f, 1f);
                                Constans.player.setLooping(true);
                                Constans.player.start();
                                battery_full_alarm();
                            }

                            if (Constans.vibrator == null) {
                                Constans.vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
                                // Pattern {0, 1000, 500} with repeat index 0 means no delay,
                                // vibrate 1000 ms, pause 500 ms, repeated until cancel().
                                Constans.vibrator.vibrate(new long[]{0, 1000, 500}, 0);
                            }
                        }
                    }
                } else {
                    Pref.putBoolean("CHIBAOPINDAY1Lan", true);
                }

            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                if (Pref.getBoolean("SETTING_THEFT_ALARM", false)) {
                    // A sound still playing (from Service8's receiver, which hears the same
                    // unplug) is stopped, so only one alarm loops.
                    stop_audio();
                    // A new looping player replaces the one stop_audio just released.
                    Constans.player = MediaPlayer.create(LockScreenViewService.this, R.raw.baotrom);
                    Constans.player.setVolume(100f, 100f);
                    Constans.player.setLooping(true);
                    Constans.player.start();
                    if (Constans.vibrator == null) {
                        Constans.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        Constans.vibrator.vibrate(new long[]{0, 1000, 500}, 0);
                    }
                    // From Android O on, a service started from the background has to be started
                    // with startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.startForegroundService(new Intent(mContext, AntitheftService.class));
                    } else {
                        mContext.startService(new Intent(mContext, AntitheftService.class));
                    }
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK removes older activities from that task,
                    // and PACKAGE is set to "antitheft".
                    Intent lockIntent = new Intent(context, AppLockProtectedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("PACKAGE", "antitheft");
                    lockIntent.putExtras(bundle);
                    lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(lockIntent);
                } else {
                    // With the theft setting off, unplugging silences any alarm still playing, the
                    // full-charge alarm included.
                    stop_audio();
                }

            }
        }
    }
}
