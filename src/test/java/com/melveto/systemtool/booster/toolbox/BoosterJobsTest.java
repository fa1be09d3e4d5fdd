/*
 * Robolectric tests for the booster features: junk cleaning, phone boost, the app manager, the
 * battery saver, the battery service Service8 with its reactions to full charge, unplugging, heat
 * and low battery, and the cooler screens. Screens are chained by building each next activity from
 * the intent the previous one started. battery() sends a battery report and drains the main
 * looper; waitFor polls for background threads; install registers fake packages; tapTile returns
 * the intent a home-screen tile starts. The static Constans player and vibrator, and values stored
 * through Pref, are read across screens and services.
 */
package com.melveto.systemtool.booster.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ExpandableListAdapter;

import com.mellefen.applock.MainActivity2;
import com.mellefen.applock.R;
import com.mellefen.processappslock.AppLockProtectedActivity;
import com.melveto.systemtool.booster.toolbox.constant.Constans;
import com.melveto.systemtool.booster.toolbox.dialog.DialogAttentionTemp;
import com.melveto.systemtool.booster.toolbox.services.AntitheftService;
import com.melveto.systemtool.booster.toolbox.services.Service8;
import com.melveto.systemtool.booster.toolbox.services.ServiceClean;
import com.melveto.systemtool.booster.toolbox.utils.Pref;
import com.melveto.systemtool.booster.toolbox.utils.StorageSpaceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Jobs 14 to 18: junk clean, phone boost, battery saver, battery service and cooler, app manager.
 */
@RunWith(RobolectricTestRunner.class)
public class BoosterJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;
    /**
     * Null at the start of every test, since JUnit makes a new instance per test; tapTile creates
     * it on first use.
     */
    private MainActivity2 home;

    @Before
    public void setUp() {
        notifications = app.getSystemService(NotificationManager.class);
        // Every media source reports a 1000 ms duration and no preparation delay, so alarm sounds
        // can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The alarm player and vibrator are static and outlive a test.
        Constans.player = null;
        Constans.vibrator = null;
    }

    /** A battery report as the system sends it: level out of 100, temperature in tenths of a degree. */
    private void battery(int level, int temperature) {
        // With scale 100 the level is a plain percentage; battery(50, 360) reports 50 % at 36.0
        // degrees while charging.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature));
        // Idling runs the receivers the broadcast queued on the main looper, so their effects can
        // be checked right after the call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads finish and runs what they posted to the main thread. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 20 ms, about 10 s. Each round idles the main looper so results
        // posted by worker threads are applied; the final assert fails if the condition never
        // held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private void install(String pkg) {
        // With no package file, sourceDir stays null.
        install(pkg, null);
    }

    private void install(String pkg, String apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk;
        // The label is the last name segment: "com.example.game" becomes "game".
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the home screen as the launcher does, once, and taps one of its tiles. */
    private Intent tapTile(int id) {
        // Overlay and storage permissions are granted before the first creation, so
        // MainActivity2's setup already sees them.
        if (home == null) {
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            home = Robolectric.buildActivity(MainActivity2.class).setup().get();
        }
        // Empties the started-activity queue, so the intent returned below is the one the click
        // started and not one from setup or an earlier tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what home started before the tap
        }
        home.findViewById(id).performClick();
        // Null if the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String next(Activity activity) {
        // Throws NullPointerException if the activity started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void junkScanListsGroupsWithSizesAndCleanStoresTime() throws Exception {
        // Taken before the screens run, so any time they store afterwards is at least this value.
        long start = System.currentTimeMillis();
        final RubishCleanActivity activity = Robolectric.buildActivity(RubishCleanActivity.class, tapTile(R.id.id_layout_clean)).setup().get();
        waitFor(() -> activity.mButtonClean.isEnabled());
        ExpandableListAdapter groups = activity.mJunkListView.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals("System cache", ((Map<?, ?>) groups.getGroup(0)).get("name"));
        assertEquals("Running apps", ((Map<?, ?>) groups.getGroup(1)).get("name"));
        // The size must read like "12.5 KB": digits and dots, a space, then a unit.
        assertTrue(((Map<?, ?>) groups.getGroup(0)).get("size").toString().matches("[0-9.]+ (B|KB|MB|GB)"));

        activity.mButtonClean.performClick();
        assertTrue(Pref.getLong("CHECKJUNKFILE", 0) >= start);
        assertEquals(JustCleanJunkFinishActivity.class.getName(), next(activity));
        // The second tap reuses the same home screen; after a clean, the tile leads straight to
        // the finish screen.
        assertEquals(JustCleanJunkFinishActivity.class.getName(), tapTile(R.id.id_layout_clean).getComponent().getClassName());
    }

    @Test
    public void junkSystemCacheCountsEachAppsCacheNotItsPackageFile() throws Exception {
        // Every fake app points at this 3 MiB (3 << 20 = 3145728 bytes) file as its package file.
        File apk = new File(app.getFilesDir(), "big.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[3 << 20]);
        }
        // A hundred apps with a package file and a smaller cache: each one is shown, with its cache.
        StorageStats stats = new StorageStats();
        // 21 << 10 = 21504 bytes of cache per app, far below the package file size.
        stats.cacheBytes = 21 << 10;
        for (int i = 0; i < 100; i++) {
            install("com.example.app" + i, apk.getPath());
            shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(StorageManager.UUID_DEFAULT,
                    "com.example.app" + i, Process.myUserHandle(), stats);
        }
        // The app's own cache directory gets a file of the same 21504 bytes.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "thumbs.tmp"))) {
            out.write(new byte[21 << 10]);
        }
        final RubishCleanActivity activity = Robolectric.buildActivity(RubishCleanActivity.class, tapTile(R.id.id_layout_clean)).setup().get();
        waitFor(() -> activity.mButtonClean.isEnabled());
        ExpandableListAdapter groups = activity.mJunkListView.getExpandableListAdapter();
        // 101 children are expected, the 100 fake apps plus one more. Each must show 21504 bytes
        // formatted, never the 3 MiB package size.
        assertEquals(101, groups.getChildrenCount(0));
        for (int i = 0; i < groups.getChildrenCount(0); i++) {
            assertEquals(StorageSpaceUtils.convertStorage(21 << 10), ((Map<?, ?>) groups.getChild(0, i)).get("size"));
        }
    }

    @Test
    public void boostListsRunningAppsStopsThemAndStoresTime() {
        long start = System.currentTimeMillis();
        install("com.example.game");
        ShadowActivityManager am = shadowOf(app.getSystemService(ActivityManager.class));
        // Three processes: one named with a ":sync" suffix after the game's package, this app's
        // own, and "system". The list must show exactly one of them.
        am.setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game:sync", 41, null),
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 42, null),
                new ActivityManager.RunningAppProcessInfo("system", 1, null)));
        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class, tapTile(R.id.id_layout_boost)).setup().get();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_boost)).getAdapter().getItemCount());

        activity.findViewById(R.id.btn_boost).performClick();
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("com.example.game", am.getBackgroundPackage());
        Intent boosting = shadowOf(activity).getNextStartedActivity();
        BoostingActivity boost = Robolectric.buildActivity(BoostingActivity.class, boosting).setup().get();
        // Advances the main looper clock by the boosting time, so the delayed step that stores the
        // time and opens the next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BoostingActivity.BOOSTING_TIME));
        assertTrue(Pref.getLong("PHONEBOOST", 0) >= start);
        assertEquals(BoostedFinish.class.getName(), next(boost));
    }

    @Test
    public void appManagerListsInstalledAppsAndAsksToUninstall() throws Exception {
        install("com.example.notes");
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class, tapTile(R.id.id_layout_appmanager)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_app);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tvUnInstall).performClick();
        // The uninstall button must start a package delete request for a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
        assertEquals("package:com.example.notes", request.intent.getDataString());

        // Once the system has removed it, the list drops it.
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        // The package is gone before the result arrives, so the reload after RESULT_OK finds
        // nothing.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void batterySaveCleansCacheAndStoresTime() throws Exception {
        long start = System.currentTimeMillis();
        File junk = new File(app.getCacheDir(), "junk.tmp");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        ServiceClean service = Robolectric.buildService(ServiceClean.class).create().get();
        // Binding to ServiceClean hands the activity this same instance's binder, so the test can
        // poll isCleaning on the object the activity uses.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceClean.class), service.onBind(null));
        final BatterySaver8 activity = Robolectric.buildActivity(BatterySaver8.class, tapTile(R.id.id_layout_cooler)).setup().get();
        // The scan runs off the main thread, so the test waits for an adapter holding one entry.
        waitFor(() -> activity.recyclerView.getAdapter() != null && activity.recyclerView.getAdapter().getItemCount() == 1);

        activity.clearButton.performClick();
        // Cleaning is done only once the cache file is deleted and the service reports it has
        // stopped.
        waitFor(() -> !junk.exists() && !service.isCleaning());
        Intent boosting = shadowOf(activity).getNextStartedActivity();
        // The extra tells BoostingActivity which job it finishes, which here leads to
        // BetterySaverFinished.
        assertEquals("batterysaver", boosting.getStringExtra("batterysaver"));
        BoostingActivity boost = Robolectric.buildActivity(BoostingActivity.class, boosting).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BoostingActivity.BOOSTING_TIME));
        assertTrue(Pref.getLong("BATTERYSAVER", 0) >= start);
        assertEquals(BetterySaverFinished.class.getName(), next(boost));
    }

    @Test
    public void batterySaverClosedDuringItsScanIsNotCalledBack() {
        // AsyncTask work is held until runAll, so the activity can be destroyed before its scan
        // starts.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ServiceClean service = Robolectric.buildService(ServiceClean.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceClean.class), service.onBind(null));
        // As on a device, unbinding tells the connection nothing.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Set up and then destroyed right away, while its scan is still held.
        BatterySaver8 activity = Robolectric.buildActivity(BatterySaver8.class).setup().destroy().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The scan finds nothing, which would open the boosting screen from the closed one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullChargeRaisesAlarmOncePerCharge() {
        // The full-battery setting must be on before the service is created.
        Pref.putBoolean("SETTING_FULL_BATTERY", true);
        Robolectric.buildService(Service8.class).create();
        battery(100, 300);
        assertEquals(R.raw.song5, shadowOf(Constans.player).getSourceResId());
        assertTrue(Constans.player.isPlaying());
        // Notification 686 is the full-charge notice.
        assertNotNull(shadowOf(notifications).getNotification(686));
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        // Unplugging silences it; it rings again only after the level has left 100 %.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        battery(100, 300);
        assertNull(Constans.player);
        // Dropping to 99 % re-arms the alarm, so returning to 100 % rings again.
        battery(99, 300);
        battery(100, 300);
        assertTrue(Constans.player.isPlaying());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void unplugWithTheftAlarmOnRaisesTheftAlarm() {
        Pref.putBoolean("SETTING_THEFT_ALARM", true);
        Robolectric.buildService(Service8.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // The theft alarm plays a different sound from the full-charge alarm.
        assertEquals(R.raw.baotrom, shadowOf(Constans.player).getSourceResId());
        assertTrue(Constans.player.isPlaying());
        // The unplug also reaches the receiver that restarts the lock-screen service.
        List<String> services = new ArrayList<>();
        // Drains every started service, since the unplug may start more than one.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(AntitheftService.class.getName()));
        // The lock screen opens with "antitheft" as its PACKAGE extra.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockProtectedActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("antitheft", lock.getStringExtra("PACKAGE"));
    }

    @Test
    public void hotBatteryPostsCoolerNotificationAndLeadsToCoolerScreens() {
        Robolectric.buildService(Service8.class).create();
        // 36.0 degrees: hot enough for cooler notification 68 and a warning dialog.
        battery(50, 360);
        assertNotNull(shadowOf(notifications).getNotification(68));
        Intent warning = shadowOf(app).getNextStartedActivity();
        DialogAttentionTemp dialog = Robolectric.buildActivity(DialogAttentionTemp.class, warning).setup().get();
        dialog.findViewById(R.id.btn_cool).performClick();
        PhoneCoolerScanning scanning = Robolectric.buildActivity(PhoneCoolerScanning.class,
                shadowOf(dialog).getNextStartedActivity()).setup().get();
        scanning.findViewById(R.id.btn_optimize).performClick();
        Robolectric.buildActivity(PhoneCoolerEffect.class, shadowOf(scanning).getNextStartedActivity()).setup();
        // The cooling screens store a random offset in tenths of a degree, which must be between
        // 10 and 40.
        int offset = Pref.getInt("PHONE_COOLER_RANDOM", 0);
        assertTrue(offset >= 10 && offset <= 40);
        assertNull(shadowOf(notifications).getNotification(68));

        // Later readings have the cool-down taken off, and the warning stays muted.
        battery(50, 360);
        // Readings are stored minus the offset: with an offset of 25, 360 is stored as 335.
        assertEquals(360 - offset, Pref.getLong("template", 0));
        assertNull(shadowOf(notifications).getNotification(68));
    }

    @Test
    public void coolerScanFillsItsListAfterAPause() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Paused (a dialog, the screen going off) before its scan has run.
        PhoneCoolerScanning scanning = Robolectric.buildActivity(PhoneCoolerScanning.class).setup().pause().resume().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ListView) scanning.findViewById(R.id.softlist)).getAdapter());
    }

    @Test
    public void lowBatteryStopsBackgroundAppsWhenSet() {
        install("com.example.chat");
        SettingApp settings = Robolectric.buildActivity(SettingApp.class).setup().get();
        // Turns on stopping background apps; the 15 % report below must then stop the installed
        // chat app.
        settings.findViewById(R.id.cb_auto_kill).performClick();
        Robolectric.buildService(Service8.class).create();
        battery(15, 300);
        assertEquals("com.example.chat", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
    }

    /** The threads running the battery service's code. */
    private static List<Thread> batteryServiceThreads() {
        // Scans the stack of every live thread for a frame whose class name starts with Service8's
        // name, which also matches its nested classes. A thread is added once per matching frame,
        // but only emptiness is checked.
        List<Thread> threads = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(Service8.class.getName())) {
                    threads.add(thread.getKey());
                }
            }
        }
        return threads;
    }

    @Test
    public void batteryServiceStopsPollingWhenDestroyed() throws Exception {
        // Starting the command begins the service's polling on its own thread.
        ServiceController<Service8> service = Robolectric.buildService(Service8.class).create().startCommand(0, 1);
        waitFor(() -> !batteryServiceThreads().isEmpty());
        service.destroy();
        // After destroy, every thread running the service's code must end within waitFor's limit.
        waitFor(() -> batteryServiceThreads().isEmpty());
    }

    @Test
    public void chargingNotificationShowsTimeToFull() {
        Service8 service = Robolectric.buildService(Service8.class).create().get();
        battery(50, 300);
        // 688 is the id of the charging notification shown in the foreground.
        assertEquals(688, shadowOf(service).getLastForegroundNotificationId());
        // The RemoteViews are inflated into real views, so the shown text can be read.
        View shown = shadowOf(service).getLastForegroundNotification().contentView.apply(app, null);
        // Half of the default 8928 s full charge: 4464 s.
        assertEquals("Full in 01h 14min", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());
    }
}
