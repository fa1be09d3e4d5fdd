/*
 * Robolectric tests that drive the Wi-Fi analyser, the device scan and its list, the connectivity
 * label, the scan range order, the data usage screen with its reset and settings, and the cycle
 * queries in DBHelper. connectLoopbackWifi fakes a connected Wi-Fi network through the WifiManager
 * and ConnectivityManager shadows. giveUsageFigures swaps the network stats binder for proxies, so
 * it must run before ListDataActivity is built. The proxies call the whileQueried hook on each
 * usage query, so a test can pause or resume the screen partway through a read. AsyncTasks run
 * through an executor that setUp replaces and that one test replaces again.
 */
package com.melveto.systemtool.booster.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkInfo;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.database.DBHelper;
import com.melveto.systemtool.booster.toolbox.helper.ScanRangeHelper;
import com.melveto.systemtool.booster.toolbox.services.ScanService;
import com.melveto.systemtool.booster.toolbox.utils.NetworkUtils;
import com.melveto.systemtool.booster.toolbox.utils.Pref;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 23 (Wi-Fi analyser and device scan, over a loopback range only) and 24 (data usage).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    /**
     * Robolectric application context, used for system services, preferences, the package manager
     * and DBHelper.
     */
    private Context context;

    /**
     * Runs before each test; tests that need to hold AsyncTasks back override the executor again
     * after this.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // AsyncTasks run in place, their results on the next idle of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A Wi-Fi connection to "HomeNet" whose DHCP info gives the loopback range 127.0.0.1-6. */
    private void connectLoopbackWifi() throws Exception {
        // Wi-Fi is switched on so the screens that read this manager see an enabled radio.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setLinkSpeed(72);
        // The device address sits inside the range that the gateway and netmask below describe.
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("127.0.0.2"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;   // 127.0.0.1, stored low byte first
        dhcp.netmask = 0xf8ffffff;   // 255.255.255.248
        shadowOf(wifi).setDhcpInfo(dhcp);
        // Marks Wi-Fi as the connected active network; NetworkUtils.getConnectivityStatus1 then
        // reports "Wifi", as the connectivity test checks.
        setActiveNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Passing null leaves no active network, which getConnectivityStatus1 reports as "N/A".
     */
    private void setActiveNetwork(NetworkInfo info) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void analyserShowsNetworkAndOpensListAndOptimiser() throws Exception {
        connectLoopbackWifi();
        // Seeds the stored device count that the analyser shows in tv_total_connect_wifi.
        Pref.putString("TOTAL_DEVICE", "6+");
        WifiAnalaytic analyser = Robolectric.buildActivity(WifiAnalaytic.class).setup().get();

        assertEquals("HomeNet", analyser.tv_wifi_name.getText().toString());
        assertEquals(R.drawable.ic_net_wifi, shadowOf(analyser.img_network_status.getDrawable()).getCreatedFromResId());
        assertEquals("6+", analyser.tv_total_connect_wifi.getText().toString());
        // Each click should start one activity; getNextStartedActivity takes it off the queue, and
        // the idle that follows runs any posted main-looper work before the next click.
        analyser.ln_click_ListDevice.performClick();
        assertEquals(ListDeviceConnectWifi.class.getName(), shadowOf(analyser).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        analyser.btn_optimize.performClick();
        assertEquals(WifiOptimizeFinish.class.getName(), shadowOf(analyser).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        analyser.img_network_status.performClick();
        assertEquals(ListDataActivity.class.getName(), shadowOf(analyser).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        analyser.findViewById(R.id.img_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(analyser).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idle();
        analyser.findViewById(R.id.img_back).performClick();
        assertTrue(analyser.isFinishing());
        // A separate WifiOptimizeFinish is built, because the intent above is only recorded by the
        // shadow and starts nothing.
        assertTrue(Robolectric.buildActivity(WifiOptimizeFinish.class).setup().get().ivBlink.isShown());
    }

    @Test
    public void deviceListScansTheLoopbackRangeAndListsHostsThatAnswer() throws Exception {
        connectLoopbackWifi();
        // Setting up the list screen starts ScanService, which the shadow records for the lines
        // below.
        ListDeviceConnectWifi list = Robolectric.buildActivity(ListDeviceConnectWifi.class).setup().get();
        assertEquals("HomeNet", list.mNetworkNameTextView.getText().toString());
        assertEquals("Wifi", list.mNetworkBssid.getText().toString());

        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScanService.class.getName(), scan.getComponent().getClassName());
        // Robolectric's ResultReceiver answers on the sending thread, so the scan runs on the main one.
        ScanService service = Robolectric.buildService(ScanService.class, scan).create().get();
        // onHandleIntent is called by reflection rather than through the service's own worker
        // thread, so the whole scan finishes before the count is checked.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, scan));
        assertEquals("6 / 6", list.mCountTextView.getText().toString());
        // Lets delayed main-looper messages up to 500 ms run, so the adapter and tv_total are
        // filled before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // All of 127.0.0.1-6 answer on loopback; the router (127.0.0.1) is first.
        RecyclerView.Adapter<?> adapter = list.mRecyclerView.getAdapter();
        assertEquals(6, adapter.getItemCount());
        assertEquals("6", list.tv_total.getText().toString());
        // A finished scan of 6 hosts stores "6+", the same form the analyser test seeds.
        assertEquals("6+", Pref.getString("TOTAL_DEVICE", ""));
    }

    @Test
    public void connectivityStatusIsNaWithoutConnection() throws Exception {
        setActiveNetwork(null);
        assertEquals("N/A", NetworkUtils.getConnectivityStatus1(context));
        connectLoopbackWifi();
        assertEquals("Wifi", NetworkUtils.getConnectivityStatus1(context));
    }

    @Test
    public void scanRangeStartsAtRangeStartThenWorksOutwardFromTheRouter() throws Exception {
        assertEquals(Arrays.asList("127.0.0.1", "127.0.0.4", "127.0.0.3", "127.0.0.5", "127.0.0.2", "127.0.0.6"),
                new ScanRangeHelper("127.0.0.3", "255.255.255.248").getAllIpAddresses());
    }

    /** Runs on each usage query, as if the user acted while the figures are read. */
    private Runnable whileQueried = () -> { };

    /**
     * Usage figures handed to NetworkStatsManager: each day 1 MB received on Wi-Fi and 1 KB each
     * way on mobile; this app's uid has 2.5 MB received and 1.5 kB sent on Wi-Fi, 3 kB received on
     * mobile.
     */
    private void giveUsageFigures() {
        // The per-app entry carries this app's own uid, so the usage list attributes it to this
        // package.
        final int uid = context.getApplicationInfo().uid;
        // Only two session methods are answered; any other call returns null.
        final INetworkStatsSession session = (INetworkStatsSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INetworkStatsSession.class}, (proxy, method, args) -> {
                    // The match rule of the template passed in picks the Wi-Fi figures; a call
                    // with no arguments counts as mobile.
                    boolean wifi = args != null && args[0] instanceof NetworkTemplate
                            && ((NetworkTemplate) args[0]).getMatchRule() == NetworkTemplate.MATCH_WIFI;
                    if (method.getName().equals("getDeviceSummaryForNetwork")) {
                        whileQueried.run();
                        // Every device summary query returns the same figures whatever time range
                        // is asked for, so each day of the month reads 1,048,576 bytes received on
                        // Wi-Fi, or 1024 bytes each way on mobile.
                        return new NetworkStats(0, 1).insertEntry("if0", wifi ? 1048576 : 1024, 1, wifi ? 0 : 1024, 1);
                    }
                    if (method.getName().equals("getSummaryForAllUid")) {
                        whileQueried.run();
                        // Entry fields are interface, uid, set, tag, received bytes, received
                        // packets, sent bytes, sent packets and operations: 2,500,000 received and
                        // 1500 sent on Wi-Fi, 3000 received on mobile.
                        return new NetworkStats(0, 1).insertEntry("if0", uid, 0, 0, wifi ? 2500000 : 3000, 1, wifi ? 1500 : 0, 1, 0);
                    }
                    return null;
                });
        // Registering under NETWORK_STATS_SERVICE makes NetworkStatsManager bind to this proxy,
        // and any openSession variant hands back the session above.
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                (INetworkStatsService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{INetworkStatsService.class},
                        (proxy, method, args) -> method.getName().startsWith("openSession") ? session : null));
    }

    /**
     * Reads the text of a TextView on the given screen by id.
     */
    private static String text(ListDataActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dataUsageShowsDailyRowsTotalsAndPerAppUse() throws Exception {
        giveUsageFigures();
        ActivityController<ListDataActivity> controller = Robolectric.buildActivity(ListDataActivity.class).setup();
        ListDataActivity data = controller.get();
        // Delivers the AsyncTask results, which arrive as main-looper messages.
        shadowOf(Looper.getMainLooper()).idle();

        // The table holds one row per day from the 1st to today. On the 10th, for example: 10
        // rows, Wi-Fi 10 × 1 MB shown as "10.00 MB", mobile 10 × 2 KB shown as "20 KB".
        int days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        TableLayout table = data.findViewById(R.id.tableLayout);
        assertEquals(days, table.getChildCount());
        assertEquals(String.format("%.2f MB", (double) days), text(data, R.id.textViewWifiCycle));
        assertEquals(String.format("%d KB", 2 * days), text(data, R.id.textViewMobileCycle));
        // Coming back to the screen counts the month once, not twice.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format("%.2f MB", (double) days), text(data, R.id.textViewWifiCycle));
        // And so does leaving and coming back while the days are read.
        whileQueried = () -> {
            whileQueried = () -> { };
            controller.pause().resume();
        };
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format("%.2f MB", (double) days), text(data, R.id.textViewWifiCycle));

        // The Wi-Fi tab lists this app with its own figures; tapping it opens its stats.
        RecyclerView apps = data.findViewById(R.id.recycler_view);
        // A RecyclerView creates its child rows only after measure and layout, which nothing else
        // triggers in this test.
        apps.measure(0, 0);
        apps.layout(0, 0, 480, 800);
        View row = apps.getChildAt(0);
        // data_use_up holds the received figure (2,500,000 bytes shown as 2.5 MB), and
        // data_use_down holds the sent one (1500 bytes shown as 1.5 kB).
        assertEquals(String.format("%.1f MB", 2.5), ((TextView) row.findViewById(R.id.data_use_up)).getText().toString());
        assertEquals(String.format("%.1f kB", 1.5), ((TextView) row.findViewById(R.id.data_use_down)).getText().toString());
        row.performClick();
        Intent stats = shadowOf(data).getNextStartedActivity();
        assertEquals(StatsActivity.class.getName(), stats.getComponent().getClassName());
        assertEquals(context.getPackageName(), stats.getStringExtra("ExtraPackage"));
        TabLayout tabs = data.findViewById(R.id.tab_network);
        // Tab index 1 is the mobile list, where this app shows its 3000 received bytes as 3.0 kB.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView mobileApps = data.findViewById(R.id.recycler_view);
        mobileApps.measure(0, 0);
        mobileApps.layout(0, 0, 480, 800);
        assertEquals(String.format("%.1f kB", 3.0),
                ((TextView) mobileApps.getChildAt(0).findViewById(R.id.data_use_up)).getText().toString());
        // StatsActivity is built from the intent the row click started, so it reads the
        // ExtraPackage extra naming this app.
        StatsActivity appStats = Robolectric.buildActivity(StatsActivity.class, stats).setup().get();
        assertEquals("Received " + String.format("%.1f MB", 2.5) + ", sent " + String.format("%.1f kB", 1.5),
                ((TextView) appStats.findViewById(R.id.tv_stats_wifi)).getText().toString());
    }

    @Test
    public void leavingTheDataScreenStopsThePerAppScan() throws Exception {
        // A second launcher app gives the per-app scan more than one app to read, so the test can
        // check that it stops before the next one.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        giveUsageFigures();
        List<Runnable> tasks = new ArrayList<>();
        // Tasks are collected rather than run, so the test decides when the per-app task starts.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<ListDataActivity> controller = Robolectric.buildActivity(ListDataActivity.class).setup();

        // A one-element array lets the lambda below update the count.
        int[] queries = {0};
        whileQueried = () -> {
            // The first query pauses the screen while that app's figures are still being read.
            if (queries[0]++ == 0) controller.pause();
        };
        tasks.get(1).run(); // the per-app scan, after the days' task
        // The app being read when the screen left is read to its end (received, then sent); the
        // next is not.
        assertEquals(2, queries[0]);
    }

    @Test
    public void resetClearsTheStoredRecords() {
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        // A row dated today, with 2048 mobile and 4096 Wi-Fi, gives the reset something to delete.
        db.execSQL("INSERT INTO data (date, mobile, wifi) VALUES (?, ?, ?)", new Object[]{today, 2048, 4096});
        ListDataActivity data = Robolectric.buildActivity(ListDataActivity.class).setup().get();

        data.findViewById(R.id.img_recycle).performClick();
        // Confirms the reset in the dialog the recycle button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With cycle day 1, the current cycle has no rows left, and the total text shows zero in
        // the screen's own format.
        assertEquals(0, new DBHelper(context).getThisCycleRecords(1).getCount());
        assertEquals("0  B", text(data, R.id.textViewTotalCycle));
    }

    @Test
    public void settingsStoreCycleDayAndLimit() {
        ListDataActivity data = Robolectric.buildActivity(ListDataActivity.class).setup().get();
        data.findViewById(R.id.img_settings).performClick();
        Intent toSettings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingNetwork settings = Robolectric.buildActivity(SettingNetwork.class, toSettings).setup().get();
        ((ListPreference) settings.findPreference("cycle")).setValue("5");
        ((EditTextPreference) settings.findPreference("limit")).setText("007");

        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("5", prefs.getString("cycle", ""));
        // The limit typed as "007" is stored as "7", without the leading zeros.
        assertEquals("7", prefs.getString("limit", ""));
        assertEquals("Cycle start date: 5", settings.findPreference("cycle").getTitle().toString());
        assertEquals("Limit Data Usage: 7 MB", settings.findPreference("limit").getTitle().toString());
        // The force option is enabled while a non-zero limit is set.
        assertTrue(settings.findPreference("force").isEnabled());
        // The limit field cleared and OK pressed: stored as 0, no limit.
        EditTextPreference limit = (EditTextPreference) settings.findPreference("limit");
        limit.getEditText().setText("");
        // These two calls act out pressing OK on the limit dialog and then closing it.
        limit.onClick(null, DialogInterface.BUTTON_POSITIVE);
        limit.onDismiss(null);
        assertEquals("0", prefs.getString("limit", ""));
        assertFalse(settings.findPreference("force").isEnabled());
        // A limit past the long range is kept as typed.
        limit.setText("99999999999999999999");
        assertEquals("Limit Data Usage: 99999999999999999999 MB", settings.findPreference("limit").getTitle().toString());
    }

    @Test
    public void cycleRecordsStartAtTheCycleDay() {
        Calendar old = Calendar.getInstance();
        // Forty days back always falls before the 1st of the current month, so with cycle day 1
        // only today's row counts.
        old.add(Calendar.DAY_OF_MONTH, -40);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        DBHelper helper = new DBHelper(context);
        helper.getWritableDatabase().execSQL("INSERT INTO data (date, mobile, wifi) VALUES (?, 1, 1), (?, 2, 2)",
                new Object[]{format.format(old.getTime()), format.format(new Date())});
        assertEquals(1, helper.getThisCycleRecords(1).getCount());
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The range runs from the 1st of this month to today, both written as yyyy/MM/dd and
        // joined by " - ".
        assertEquals(format.format(first.getTime()) + " - " + format.format(new Date()), helper.getCycleRange());
    }
}
