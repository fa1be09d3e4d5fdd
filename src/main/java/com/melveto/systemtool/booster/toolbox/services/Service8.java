/*
 * Watches the battery from a started service: a receiver registered in onCreate handles
 * battery-change and power connect/disconnect broadcasts. Each battery update runs, in order, the
 * temperature warning, the full-battery alarm, the actions at 15%, two rate measurements that time
 * a 1% change, and setStatus, which turns the stored rates into a time-to-full or time-in-use text
 * for the foreground notification built by NotifiBattery. The measurements share counter fields
 * with delayed Handler runnables that reset them, and pass their results to the estimates through
 * Pref keys. Alarm sound and vibration live in static Constans fields shared by stop_audio and the
 * branch that runs on unplug. onStartCommand separately starts one background thread that polls
 * LockService every 500 ms.
 */
package com.melveto.systemtool.booster.toolbox.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.mellefen.applock.MainActivity2;
import com.mellefen.applock.R;
import com.mellefen.processappslock.AppLockProtectedActivity;
import com.mellefen.processappslock.LockService;
import com.melveto.systemtool.booster.toolbox.PhoneCoolerEffect;
import com.melveto.systemtool.booster.toolbox.constant.Constans;
import com.melveto.systemtool.booster.toolbox.dialog.DialogAttentionTemp;
import com.melveto.systemtool.booster.toolbox.utils.Pref;
import com.melveto.systemtool.booster.toolbox.utils.Utils;

import io.paperdb.Paper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The receiver, the Handler runnables and the notification builders all run on the main thread, so
 * the counter fields below are only touched from there; the polling thread started in
 * onStartCommand reads only mContext.
 */
public class Service8 extends Service {
    /**
     * Set to this in onCreate; the polling thread and the anti-theft start read it, so it is null
     * only before onCreate.
     */
    Context mContext;
    /**
     * Cached in onCreate and reassigned by several branches before use; the Android O notification
     * paths rely on the onCreate value being present.
     */
    NotificationManager notificationManager;
    /**
     * Estimated seconds of use for a full 100%, derived as the seconds one 1% drop took times 100;
     * for example, 720 s per percent gives 72000. It is also stored under the same pref key, which
     * tinhgiosudung reads.
     */
    int TOTAL_TIME;
    /**
     * Epoch seconds of the first and second 1% drop in the discharge measurement; both are also
     * written to Pref, and the total is computed from the Pref copies.
     */
    long time1;
    long time2;
    /**
     * Epoch seconds at the first and second 1% rise while charging; time_sac1 stays 0 until a rise
     * is seen, which the rise check relies on.
     */
    long time_sac1;
    long time_sac2;
    /**
     * Stops and releases the looping alarm player and cancels the repeating vibration, both held
     * in static Constans fields. Each part has its own try, so a failure on the player does not
     * leave the vibrator running. Nulling both matters because the full-battery path only creates
     * a player or vibrator when the field is null, and the theft path only creates the vibrator
     * when it is null.
     */
    public void stop_audio(){
        try {
            if(Constans.player != null)
            {
                Constans.player.stop(); //stop the song
                Constans.player.release();
                Constans.player = null;
            }
        } catch (Exception e) {
        }
        try{
            if(Constans.vibrator != null){
                Constans.vibrator.cancel();
                Constans.vibrator = null;
            }
        }catch (Exception e){

        }

    }



    /**
     * Percentage snapshots for the discharge measurement: pinlv1 is the baseline taken on the
     * first broadcast after a reset, and pinlv3 is the level at the first 1% drop. All four return
     * to 0 in runnable_thoigianpin.
     */
    int pinlv1 = 0;
    int pinlv2 = 0;
    int pinlv3 = 0;
    int pinlv4 = 0;
    /**
     * Scans the running-service list for an entry whose class name equals the given class's name;
     * the first match returns true, and no match returns false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as above, but asks the supplied context for the ActivityManager instead of this
     * service.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Charging counterparts of the pinlv fields, used by tinhthoigiansac and cleared by
     * sacResetRunnable.
     */
    int pin_saclv1 = 0;
    int pin_saclv2 = 0;
    int pin_saclv3 = 0;
    int pin_saclv4 = 0;

    /**
     * Picks which estimate the status notification shows. Charging shows time to full and then
     * cancels the id NOTIFICATION_THONGTINPIN, the same id NotifiBattery passes to
     * startForeground. Discharging, not charging and full all show time in use and cancel the
     * fast-charge notification. Any other status, such as the 0 default from a missing extra,
     * changes nothing.
     */
    public void setStatus(int status){
        switch(status){
            case BatteryManager.BATTERY_STATUS_CHARGING:
                // mCurrentPower was set earlier in the same broadcast, so the estimate matches
                // this reading.
                capnhatgiosacpin(mCurrentPower);
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(Constans.NOTIFICATION_THONGTINPIN);

                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                // The next two cases repeat this block unchanged.
                tinhgiosudung(mCurrentPower);
                try {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(Constans.NOTIFICATION_SACNHANH);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                tinhgiosudung(mCurrentPower);
                try {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(Constans.NOTIFICATION_SACNHANH);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                tinhgiosudung(mCurrentPower);
                try {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(Constans.NOTIFICATION_SACNHANH);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Only carries the 300 s delay that re-arms the temperature dialog; the other runnables go
     * through mHandler.
     */
    Handler mHandler2 = new Handler();
    Notification mNotification;
    /**
     * dem counts battery broadcasts since the last discharge reset; dem1 and dem2 make the first
     * and second 1% drop act once. dem_sac1 to dem_sac3 do the same for charging, and TONG_GIO_SAC
     * is the charging total in seconds for 100%.
     */
    int dem = 0, dem1 = 0, dem2 = 0,level = 0,dem_sac1=0,dem_sac2=0,dem_sac3=0, TONG_GIO_SAC = 0;
    /**
     * Set on each battery broadcast before setStatus runs, so NotifiBattery always receives this
     * broadcast's value, e.g. "35.2°" for 352 tenths.
     */
    String nhietdo;
    /**
     * Battery temperature in tenths of a degree Celsius, less the cooler offset when one is
     * active; it is compared with 350 and passed to NotifiBattery as the icon level.
     */
    int temp;
    int scale = 0;
    Handler mHandler = new Handler();
    private WifiManager wifiManager = null;
    /**
     * Battery percentage from the latest battery broadcast; power connect and disconnect record it
     * as the start and stop charge percentage.
     */
    int mCurrentPower;
    /**
     * Each battery broadcast runs the temperature, full-battery, low-battery and timing steps in
     * that order and ends with the status notification; power events only record levels and handle
     * alarms.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wifiManager =  (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // ACTION_BATTERY_CHANGED is sticky, so registering in onCreate delivers the current
            // state at once, and the notification appears without waiting for a change.
            if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
                level = intent.getIntExtra("level", 0);
                scale = intent.getIntExtra("scale", 100);
                temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int status = intent.getIntExtra("status", 0);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // Integer division truncates: level 114 of scale 200 gives 57, and 57 of 100 gives
                // 57.
                mCurrentPower = level * 100 / scale;
                // An empty cool-down pref means no cooling pass is in effect, and the raw
                // temperature is shown with ℃. Otherwise the stored offset is subtracted first: a
                // reading of 372 with offset 20 becomes 352, shown as "35.2°". That lowered value
                // is also what the stored pref and the 35° check below see.
                if(Pref.getString("PHONE_COOLER_COOL_DOWN","").equalsIgnoreCase("")){
                    Pref.putLong("template",temp);
                   nhietdo = decimalFormat.format(temp*0.1)+"℃";
                }else{
                    temp = temp - Pref.getInt("PHONE_COOLER_RANDOM",0);
                    Pref.putLong("template",temp);
                    nhietdo = decimalFormat.format(temp*0.1)+"°";
                }


                // Warnings are on while PHONE_COOLER_NOTI_ENABLE is empty. Above 350 tenths
                // (35.0°) the warning is posted on every broadcast, replacing itself by id, and
                // the dialog opens at most once per 300 s. At or below 350 the warning is removed.
                if(Pref.getString("PHONE_COOLER_NOTI_ENABLE","").equalsIgnoreCase("")){
                    if(temp>350){
                        // The text is formatted here again with ° rather than taken from nhietdo,
                        // so the warning never carries the ℃ sign.
                        canh_bao_nhiet_do(decimalFormat.format(temp*0.1)+"°");
                        if(Pref.getBoolean("SETTING_DIALOG_ATTENTION_TEMP",true) && Pref.getInt("CHECKACTIVITYNHIETDOS", 1) == 1){
                            // The flag drops to 0 before the activity starts, so the broadcasts
                            // that follow skip the dialog until runnable_dialognhietdo sets it
                            // back to 1.
                            Pref.putInt("CHECKACTIVITYNHIETDOS",0);
                            Intent intent1 = new Intent(context, DialogAttentionTemp.class);
                            // NEW_TASK is required to start an activity from a service context;
                            // CLEAR_TASK also clears any existing task for that activity.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent1);
                            mHandler2.postDelayed(runnable_dialognhietdo, 300000L);//300s
                        }

                    }else{
                        notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(Constans.NOTIFICATION_NHIETDO);
                    }
                }else{
                    // With warnings off, the warning is removed and runnable_nhietdo is queued for
                    // 900 s later. A copy is queued on each broadcast in this state, but the first
                    // to run removes every other queued copy, so the prefs are reset once, 900 s
                    // after the first broadcast.
                    notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(Constans.NOTIFICATION_NHIETDO);
                    mHandler.postDelayed(runnable_nhietdo,900000L);
                }

                // The full-battery alarm is one-shot: CHIBAOPINDAY1Lan is cleared when it fires
                // and set again by any broadcast below 100, so it fires once each time the level
                // climbs back to 100. The song loops until stop_audio, which the power-disconnect
                // branch calls.
                if(mCurrentPower == 100){
                    if(Pref.getBoolean("SETTING_FULL_BATTERY",false) && Pref.getBoolean("CHIBAOPINDAY1Lan", true)){
                        Pref.putBoolean("CHIBAOPINDAY1Lan", false);
                        // The full-battery notification is posted only together with a new player,
                        // so while another sound still holds Constans.player, neither the song nor
                        // the notification starts.
                        if(Constans.player==null) {
                            Constans.player=MediaPlayer.create(getApplicationContext(), R.raw.song5);
                            Constans.player.setVolume(1,1);
                            Constans.player.setLooping(true);
                            Constans.player.start();
                            canh_bao_PIn_day();
                        }
                        if(Constans.vibrator == null){
                            Constans.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                            // The pattern is 0 ms wait, 1000 ms on and 500 ms off; repeat index 0
                            // loops it until cancel.
                            Constans.vibrator.vibrate(new long[]{0, 1000, 500}, 0);
                        }
                    }
                }else {
                    Pref.putBoolean("CHIBAOPINDAY1Lan", true);
                }

                // This is an exact match on 15, so these steps run on every battery broadcast
                // while the level reads 15, not only once when it is reached.
                if(mCurrentPower == 15){
                    if(Pref.getBoolean("SETTING_BAT_TAT_WIFI",false)) {
                        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(false);
                    }

                    // Kills the background processes of every installed app that lacks the system
                    // flag, except the one package named in the check.
                    if(Pref.getBoolean("rb_auto_kill",false)){
                        List<ApplicationInfo> packages;
                        PackageManager pm;
                        pm = context.getPackageManager();
                        //get a list of installed apps.
                        packages = pm.getInstalledApplications(0);

                        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                        for (ApplicationInfo packageInfo : packages) {
                            // FLAG_SYSTEM is the bit value 1, so comparing the masked value with 1
                            // tests that bit.
                            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
                            if (packageInfo.packageName.equals("vn.soft.batterydoctor.batterysaver")) continue;
                            mActivityManager.killBackgroundProcesses(packageInfo.packageName);

                        }

                    }

                }

               /*-------------------------------------THỜI GIAN PIN----------------------------------------------------*/
                dem++;
                // Discharge rate: the first broadcast after a reset fixes the baseline, and the
                // seconds between the first and second 1% drop below it are measured, so the
                // partial percent already used when the baseline was taken is not counted.
                // Example: baseline 80, 79% at 1000 s and 78% at 1720 s gives (1720 - 1000) * 100
                // = 72000 s.
                if (dem == 1) {
                    pinlv1 = level * 100 / scale;
                }
                pinlv2 = level * 100 / scale;
                // Only a difference of exactly 1 counts, and charging does not reset the baseline,
                // so it holds across plug-ins until the second drop completes the cycle.
                if ((pinlv1 - pinlv2) == 1) {
                    dem1++;
                    if (dem1 == 1) {
                        pinlv3 = (level * 100 / scale);
                        time1 = (System.currentTimeMillis() / 1000);
                        Pref.putLong("time1",time1);
                    }

                }
                pinlv4 = (level * 100 / scale);
                // The second drop is one below pinlv3, which is two below the baseline.
                if (((pinlv3 - pinlv4) == 1)) {
                    dem2++;
                    if (dem2 == 1) {
                        time2 = (System.currentTimeMillis() / 1000);
                        Pref.putLong("time2",time2);
                        // The cast binds to the difference, so the multiply by 100 happens in int;
                        // the times are read back from Pref, which holds the same values as the
                        // fields.
                        TOTAL_TIME = (int) (Pref.getLong("time2",0) - Pref.getLong("time1",0)) * 100;
                        Pref.putInt("TOTAL_TIME",TOTAL_TIME);
                        // The counters and snapshots are cleared 1 s later. Until then dem2 is
                        // past 1, so no second total is written, and the first broadcast after the
                        // reset takes a new baseline.
                        mHandler.postDelayed(runnable_thoigianpin, 1000L);

                    }

                }
               /*-------------------------------------THỜI GIAN PIN----------------------------------------------------*/

                setStatus(status);
                // Both measurements run on every battery broadcast whatever the status; a rise
                // during discharge or a drop during charging simply never matches.
                tinhthoigiansac();
            }else if(Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())){

                // Unplugging ends the charge session: the flag is cleared, the last percentage is
                // stored as the stop level, and the full-battery notification is removed.
                Pref.putBoolean("DATANGTHOIGIANSAC",false);
                Pref.putInt("STOP_PHANTRAMSACPIN", mCurrentPower);

                try {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(Constans.NOTIFICATION_PIN_FULL);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // With the theft alarm on, unplugging sounds a looping alarm with vibration,
                // starts AntitheftService and opens AppLockProtectedActivity. Otherwise it only
                // silences whatever alarm was playing, which is how the full-battery song stops.
                if(Pref.getBoolean("SETTING_THEFT_ALARM",false)){

                    // A full-battery song still playing is stopped, not left looping unreachable.
                    stop_audio();
                    Constans.player=MediaPlayer.create(Service8.this, R.raw.baotrom);
                    Constans.player.setVolume(100,100);
                    Constans.player.setLooping(true);
                    Constans.player.start();

                    // stop_audio has just nulled the vibrator, so this normally creates a new one;
                    // it is skipped only if that cancel threw before the field was cleared.
                    if(Constans.vibrator == null){
                        Constans.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        Constans.vibrator.vibrate(new long[]{0, 1000, 500}, 0);
                    }

                    // On Android O and later, a service started while the app may be in the
                    // background goes through startForegroundService.
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                        mContext.startForegroundService(new Intent(mContext, com.melveto.systemtool.booster.toolbox.services.AntitheftService.class));
                    }else {
                        mContext.startService(new Intent(mContext, com.melveto.systemtool.booster.toolbox.services.AntitheftService.class));
                    }

                    // AppLockProtectedActivity receives "antitheft" under PACKAGE in its extras;
                    // NEW_TASK is needed because the context is not an activity.
                    Intent activity = new Intent(context, AppLockProtectedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("PACKAGE", "antitheft");
                    activity.putExtras(bundle);
                    activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(activity);
                }else{
                    stop_audio();
                }
            }
            else if(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())){
                // Stores the percentage from the latest battery broadcast as the charge start
                // level.
                Pref.putInt("START_PHANTRAMSACPIN", mCurrentPower);

            }
        }
    };

    /**
     * Runs 900 s after warnings were turned off. It clears the cool-down and notification prefs
     * and re-arms the dialog, so the next broadcast uses the raw temperature again with warnings
     * on.
     */
    Runnable runnable_nhietdo = new Runnable() {
        @Override
        public void run() {
            Pref.putString("PHONE_COOLER_COOL_DOWN","");
            Pref.putInt("CHECKACTIVITYNHIETDOS", 1);
            Pref.putString("PHONE_COOLER_NOTI_ENABLE","");
            mHandler.removeCallbacks(runnable_nhietdo);
        }
    };
    /**
     * Ends a discharge measurement; zeroing dem makes the next broadcast take a fresh baseline.
     */
    Runnable runnable_thoigianpin = new Runnable() {
        @Override
        public void run() {
            dem2 = 0;
            dem1 = 0;
            dem = 0;
            pinlv1 = 0;
            pinlv2 = 0;
            pinlv3 = 0;
            pinlv4 = 0;
            mHandler.removeCallbacks(runnable_thoigianpin);
        }
    };
    /**
     * Re-arms the temperature dialog 300 s after it was shown.
     */
    Runnable runnable_dialognhietdo = new Runnable() {
        @Override
        public void run() {
            Pref.putInt("CHECKACTIVITYNHIETDOS", 1);
            mHandler.removeCallbacks(runnable_dialognhietdo);
        }
    };

    /**
     * Charging mirror of the discharge timing: baseline on the first call after a reset, time_sac1
     * at the first 1% rise and time_sac2 at the second. Example: baseline 40, 41% at 5000 s and
     * 42% at 5540 s gives 540 * 100 = 54000 s, stored as TONG_GIO_SAC.
     */
    private void tinhthoigiansac(){
        dem_sac1++;
        if(dem_sac1==1){
            pin_saclv1 = level * 100 / scale ;
        }
        pin_saclv2 =  level * 100 / scale ;

        if( (pin_saclv2 - pin_saclv1) == 1){
            dem_sac2++;
            if(dem_sac2 == 1){
                pin_saclv3 = level * 100 / scale ;
                time_sac1 = (System.currentTimeMillis()/1000);
            }
        }
        pin_saclv4 =  level * 100 / scale ;

        // time_sac1 is 0 until the first +1% is seen; at 1% the zero pin_saclv3 would match.
        if(time_sac1 != 0 && ((pin_saclv4 - pin_saclv3) == 1)){
            dem_sac3++;
            if(dem_sac3 == 1){
                time_sac2 = (System.currentTimeMillis()/1000);
                TONG_GIO_SAC = (int) (time_sac2  - time_sac1) * 100;
                Pref.putInt("TONG_GIO_SAC",TONG_GIO_SAC);
                // Clears the counters 1 s later, and the next call then takes a new baseline.
                mHandler.postDelayed(sacResetRunnable, 1000);
            }
        }
    }




    /**
     * Besides the counters, it zeroes time_sac1, which keeps the rise check closed until a new
     * first rise.
     */
    Runnable sacResetRunnable = new Runnable() {
        @Override
        public void run() {
            dem_sac1=0;
            dem_sac3=0;
            dem_sac2=0;
            time_sac1 = 0 ;
            time_sac2 = 0 ;
            pin_saclv1 = 0 ;
            pin_saclv2 = 0 ;
            pin_saclv3 = 0 ;
            pin_saclv4 = 0 ;
            mHandler.removeCallbacks(sacResetRunnable);
        }
    };

    /**
     * Remaining charge time scales the measured full-charge seconds by the percent still missing,
     * falling back to 8928 s when nothing is stored. Example at 40% with the fallback: 8928 * 60 /
     * 100 = 5356 s, shown as 01 h 29 min. Levels outside 0 to 100 match no case and post nothing.
     * The int product stays in range while the stored total is under about 21.6 million.
     */
    void capnhatgiosacpin(int pinlevel){
        switch(pinlevel){
            case 0:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC",8928));
                break;
            case 1:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*99/100);
                break;
            case 2:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*98/100);
                break;
            case 3:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*97/100);
                break;
            case 4:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*96/100);
                break;
            case 5:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*95/100);
                break;
            case 6:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*94/100);
                break;
            case 7:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*93/100);
                break;
            case 8:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*92/100);
                break;
            case 9:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*91/100);
                break;
            case 10:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*90/100);
                break;
            case 11:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*89/100);
                break;
            case 12:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*88/100);
                break;
            case 13:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*87/100);
                break;
            case 14:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*86/100);
                break;
            case 15:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*85/100);
                break;
            case 16:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*84/100);
                break;
            case 17:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*83/100);
                break;
            case 18:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*82/100);
                break;
            case 19:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*81/100);
                break;
            case 20:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*80/100);
                break;
            case 21:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*79/100);
                break;
            case 22:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*78/100);
                break;
            case 23:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*77/100);
                break;
            case 24:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*76/100);
                break;
            case 25:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*75/100);
                break;
            case 26:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*74/100);
                break;
            case 27:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*73/100);
                break;
            case 28:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*72/100);
                break;
            case 29:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*71/100);
                break;
            case 30:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*70/100);
                break;
            case 31:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*69/100);

                break;
            case 32:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*68/100);
                break;
            case 33:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*67/100);
                break;
            case 34:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*66/100);
                break;
            case 35:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*65/100);
                break;
            case 36:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*64/100);
                break;
            case 37:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*63/100);
                break;
            case 38:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*62/100);
                break;
            case 39:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*61/100);
                break;
            case 40:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*60/100);
                break;
            case 41:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*59/100);
                break;
            case 42:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*58/100);
                break;
            case 43:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*57/100);
                break;
            case 44:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*56/100);
                break;
            case 45:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*55/100);
                break;
            case 46:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*54/100);
                break;
            case 47:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*53/100);
                break;
            case 48:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*52/100);
                break;
            case 49:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*51/100);
                break;
            case 50:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*50/100);
                break;
            case 51:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*49/100);
                break;
            case 52:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*48/100);
                break;
            case 53:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*47/100);
                break;
            case 54:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*46/100);
                break;
            case 55:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*45/100);
                break;
            case 56:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*44/100);
                break;
            case 57:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*43/100);
                break;
            case 58:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*42/100);
                break;
            case 59:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*41/100);
                break;
            case 60:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*40/100);
                break;
            case 61:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*39/100);
                break;
            case 62:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*38/100);
                break;
            case 63:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*37/100);
                break;
            case 64:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*36/100);
                break;
            case 65:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*35/100);
                break;
            case 66:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*34/100);
                break;
            case 67:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*33/100);
                break;
            case 68:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*32/100);
                break;
            case 69:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*31/100);
                break;
            case 70:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*30/100);
                break;
            case 71:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*29/100);
                break;
            case 72:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*28/100);
                break;
            case 73:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*27/100);
                break;
            case 74:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*26/100);
                break;
            case 75:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*25/100);
                break;
            case 76:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*24/100);
                break;
            case 77:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*23/100);
                break;
            case 78:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*22/100);
                break;
            case 79:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*21/100);
                break;
            case 80:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*20/100);
                break;
            case 81:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*19/100);
                break;
            case 82:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*18/100);
                break;
            case 83:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*17/100);
                break;
            case 84:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*16/100);
                break;
            case 85:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*15/100);
                break;
            case 86:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*14/100);
                break;
            case 87:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*13/100);
                break;
            case 88:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*12/100);
                break;
            case 89:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*11/100);
                break;
            case 90:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*10/100);
                break;
            case 91:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*9/100);
                break;
            case 92:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*8/100);
                break;
            case 93:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*7/100);
                break;
            case 94:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*6/100);
                break;
            case 95:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*5/100);
                break;
            case 96:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*4/100);
                break;
            case 97:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*3/100);
                break;
            case 98:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*2/100);
                break;
            case 99:
                tinhgiosac((Pref.getInt("TONG_GIO_SAC",8928))*1/100);
                break;
            case 100:
                // At 100% nothing is left to charge, so the time is 0 and the text reads "00" and
                // "0".
                tinhgiosac(0);
                break;

        }
    }

    /**
     * Splits seconds into whole hours and leftover minutes, drops the seconds, and stores both.
     * Only the hour is zero-padded, so 5356 s gives "01" and "29" but 3900 s gives "01" and "5".
     */
    void tinhgiosac(int time){
        int hours = time / 3600;
        int minutes = (time % 3600) / 60;
        Pref.putInt("GIOSAC", hours);
        Pref.putInt("PHUTSAC", minutes);
        if(hours<10){
            // Check value 1 selects the time-to-full text in NotifiBattery.
            NotifiBattery("0" + (String.valueOf(hours)), String.valueOf(minutes), nhietdo,temp, 1);
        }else{
            NotifiBattery((String.valueOf(hours)), String.valueOf(minutes), nhietdo,temp, 1);
        }
    }

    /**
     * Pref.init and the fields come before registration because the sticky battery intent
     * delivered after registerReceiver reads and writes Pref and uses notificationManager.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Pref.init(getApplicationContext());
        mContext = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerReceiver(broadcastReceiver,filter) ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(broadcastReceiver);
        // The polling thread ends with the service.
        if (pollThread != null) {
            pollThread.interrupt();
        }
    }

    /**
     * The service is started only; binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The loop thread polls every 500 ms. checkData runs only while the stored "type" is not 0,
     * and an exception does not end the loop; the interrupt from onDestroy does. START_STICKY
     * asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One polling thread serves every start.
        if (pollThread != null) {
            return START_STICKY;
        }
        // onStartCommand runs on the main thread, so the null check above and this assignment
        // cannot race.
        Thread thread = pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One LockService instance is reused across every iteration of the loop.
                LockService lockService = new LockService();
                while (true) {
                    try {
                        Thread.sleep(500);
                        // Paper returns the default 0 when "type" was never written, so the checks
                        // stay off until a nonzero value is stored.
                        if (Paper.book().read("type", 0) != 0) {
                            lockService.checkData(mContext);
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
        return START_STICKY;
    }
    /**
     * Null until the first start and set afterwards, so repeated starts reuse the running thread.
     */
    private Thread pollThread;

     /**
      * Remaining use time is the measured seconds for 100% scaled by the current percentage, with
      * 130390 s as the fallback. Example at 57%: 130390 * 57 / 100 = 74322 s, shown as 20 h 38
      * min; hours of 10 or more are not padded.
      */
     void tinhgiosudung(int time){

         int TONG_GIO_SU_DUNG = Pref.getInt("TOTAL_TIME",130390)*time/100;
         int hours = TONG_GIO_SU_DUNG / 3600;
         int minutes = (TONG_GIO_SU_DUNG % 3600) / 60;
         Pref.putInt("GIOSD", hours);
         Pref.putInt("PHUTSD", minutes);
         if(hours<10){
             NotifiBattery("0" + (String.valueOf(hours)), String.valueOf(minutes), nhietdo,temp, 0);
         }else {
             NotifiBattery((String.valueOf(hours)), String.valueOf(minutes), nhietdo,temp, 0);

         }
    }



    /**
     * Posts or replaces the temperature warning under one fixed id; tapping it opens
     * PhoneCoolerEffect over its parent stack. The parameter shadows the field of the same name,
     * so the text shown is the argument.
     */
    public void canh_bao_nhiet_do(String nhietdo){
        Intent resultIntent = new Intent(this, PhoneCoolerEffect.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.noti_cooler);

        remoteViews.setTextViewText(R.id.tv_nhietdo,nhietdo);
        remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
        // From Android O a notification needs a channel; creating one whose id already exists does
        // not change its importance, so the first creation fixes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.phone_cooler);
            String CHANNEL_ID = "phonecooler_01";// The id of the channel.
            int importance = NotificationManager.IMPORTANCE_LOW;//Low importance  notification
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotification = new Notification.Builder(getApplicationContext())
                    .setContentIntent(resultPendingIntent)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setCustomContentView(remoteViews)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic03_cpucooler)
                    .build();
            // The notification is built before the channel is created; the channel only has to
            // exist when notify is called.
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(Constans.NOTIFICATION_NHIETDO, mNotification);
        } else {
            // Below O there are no channels; the custom view goes in through setContent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic03_cpucooler)
                    .setContent(remoteViews);
            remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
            remoteViews.setTextViewText(R.id.tv_nhietdo,nhietdo);
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(Constans.NOTIFICATION_NHIETDO, builder.build());

        }
    }
    /**
     * Posts the full-battery notification, which the power-disconnect branch cancels by the same
     * id. Tapping it opens MainActivity2, with its parent stack taken from the manifest.
     */
    public void canh_bao_PIn_day(){
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.noti_fullcharge);
        Intent resultIntent = new Intent(this, MainActivity2.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the back stack for the Intent (but not the Intent itself).
        stackBuilder.addParentStack(MainActivity2.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String CHANNEL_ID = "CHANNEL_ID_FULL_ALARM";// The id of the channel.
            int importance = NotificationManager.IMPORTANCE_LOW;//Low importance  notification
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // setOnlyAlertOnce(false) lets each repost alert again, unlike the temperature
            // warning.
            mNotification = new Notification.Builder(getApplicationContext())
                    .setContentIntent(resultPendingIntent)
                    .setOnlyAlertOnce(false)
                    .setOngoing(false)
                    .setCustomContentView(remoteViews)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(Constans.NOTIFICATION_PIN_FULL, mNotification);

        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContent(remoteViews);
            remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(Constans.NOTIFICATION_PIN_FULL, builder.build());
        }
    }


    /**
     * Opens the system battery-usage screen only if some activity resolves the intent, so a device
     * without one is left alone instead of throwing.
     */
    private void openBatteryUsage() {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            startActivity(intent);
        }
    }


    /**
     * Builds the charge/use-time notification. Hour and minute are shown text, and iconLevel is
     * passed to setSmallIcon as the icon level.
     */
    public void NotifiBattery(String Hour, String minute, String nhietdo, int iconLevel, int check) {

        // Tapping the temperature text opens PhoneCoolerEffect and the home area opens
        // MainActivity2. Both pending intents use request code 0 but target different activities,
        // so they stay separate.
        Intent resultIntent = new Intent(this, PhoneCoolerEffect.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent resultIntent2 = new Intent(this, MainActivity2.class);
        TaskStackBuilder stackBuilder2 = TaskStackBuilder.create(this);
        stackBuilder2.addNextIntentWithParentStack(resultIntent2);
        PendingIntent resultPendingIntent2 = stackBuilder2.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.noti_battery);
        // The date is formatted with the pattern "EEE, dd MMMM" on every update, so it follows the
        // day as broadcasts arrive.
        remoteViews.setTextViewText(R.id.tv_date, Utils.convertLongToStringWithFormat(System.currentTimeMillis(),"EEE, dd MMMM"));

        remoteViews.setTextViewText(R.id.tv_nhietdo,nhietdo);
        // check 1: time left to a full charge; 0: time left in use.
        remoteViews.setTextViewText(R.id.tv_time, getString(check == 1 ? R.string.time_to_full : R.string.time_in_use, Hour, minute));
        remoteViews.setOnClickPendingIntent(R.id.tv_home, resultPendingIntent2);
        remoteViews.setOnClickPendingIntent(R.id.tv_nhietdo, resultPendingIntent);
        // Every recognised battery status ends here, so startForeground is called on each battery
        // broadcast. The fixed id replaces the previous notification rather than adding one, and
        // the service only becomes foreground after the first battery broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String CHANNEL_ID = "com.mellefen.applock";// The id of the channel.
            // High importance applies only when the channel is first created; later calls recreate
            // it with the same id.
            int importance = NotificationManager.IMPORTANCE_HIGH;//High importance notification
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotification = new Notification.Builder(this, CHANNEL_ID)
                    .setOngoing(false)
                    .setOnlyAlertOnce(true)
                    .setCustomContentView(remoteViews)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_small, iconLevel)
                    .build();
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            startForeground(Constans.NOTIFICATION_THONGTINPIN, mNotification);

        } else {
            // Below O the compat builder ignores the channel id, and the same id and
            // startForeground call keep this branch equivalent to the one above.
            mNotification = new NotificationCompat.Builder(this, "com.mellefen.applock")
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setCustomContentView(remoteViews)
                    .setAutoCancel(true)
                    .setChannelId("com.mellefen.applock")
                    .setSmallIcon(R.mipmap.ic_small, iconLevel)
                    .build();
            startForeground(Constans.NOTIFICATION_THONGTINPIN, mNotification);
        }
    }


}
