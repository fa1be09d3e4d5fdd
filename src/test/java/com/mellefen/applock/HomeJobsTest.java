/*
 * Robolectric tests that build the MainActivity2 home screen and check which activity, service,
 * toast or stored setting each tile, drawer item and alarm row produces. Setup grants the overlay
 * permission and consumes the first started intent, so the tap helper sees only the intents that
 * later clicks start. Preconditions are set by writing the stores the app reads: Pref for last-run
 * times and switches, and the Paper book for lock settings.
 */
package com.mellefen.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;

import com.mellefen.avatar.SetAvatarActivity;
import com.mellefen.backgrounds.SelectBackgroundsActivity;
import com.mellefen.processappslock.AppLockerActivity;
import com.mellefen.processappslock.SelectAppToProtectedActivity;
import com.mellefen.service.LockScreenViewService;
import com.mellefen.ui.SelectLockTypeMainActivity;
import com.mellefen.ui.SetSecurityQuestionActivity;
import com.melveto.systemtool.booster.toolbox.AppManagerActivity;
import com.melveto.systemtool.booster.toolbox.BatterySaver8;
import com.melveto.systemtool.booster.toolbox.BetterySaverFinished;
import com.melveto.systemtool.booster.toolbox.BoostedFinish;
import com.melveto.systemtool.booster.toolbox.FileManagerActivity;
import com.melveto.systemtool.booster.toolbox.JustCleanJunkFinishActivity;
import com.melveto.systemtool.booster.toolbox.PhoneBoostActivity;
import com.melveto.systemtool.booster.toolbox.RubishCleanActivity;
import com.melveto.systemtool.booster.toolbox.WifiAnalaytic;
import com.melveto.systemtool.booster.toolbox.services.Service8;
import com.melveto.systemtool.booster.toolbox.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

/**
 * The home screen's jobs, each run from the launcher screen as a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private Application app;
    private MainActivity2 home;
    /**
     * The first activity the home screen starts on creation. Reading it in setup keeps the first
     * tap in a test from taking it as its own result.
     */
    private Intent permissionRequest;

    @Before
    public void startHome() {
        app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, because the first test expects the lock-screen and
        // battery services to start with this permission present.
        ShadowSettings.setCanDrawOverlays(true);
        home = Robolectric.buildActivity(MainActivity2.class).setup().get();
        permissionRequest = shadowOf(home).getNextStartedActivity();
    }

    /**
     * Clicks the view and returns the class name of the activity the click started, or null if it
     * started none. Each read consumes the intent, so consecutive taps do not see each other's
     * results.
     */
    private String tap(int id) {
        home.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void asksForStorageAndStartsTheLockAndBatteryServicesWithOverlayPermission() {
        // Started services are read in start order: the lock-screen service first, then Service8.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, permissionRequest.getAction());
        assertEquals(LockScreenViewService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Service8.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tilesOpenTheirScreensByTheFifteenMinuteRule() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no run times stored, each tile opens its working screen.
        assertEquals(RubishCleanActivity.class.getName(), tap(R.id.id_layout_clean));
        assertEquals(PhoneBoostActivity.class.getName(), tap(R.id.id_layout_boost));
        assertEquals(BatterySaver8.class.getName(), tap(R.id.id_layout_cooler));
        // Storing now as the last clean and boost run, and exactly 15 minutes back for the battery
        // saver, makes each tile open its finished screen. The battery entry shows that the
        // 15-minute mark still counts as recent.
        long now = System.currentTimeMillis();
        Pref.putLong("CHECKJUNKFILE", now);
        Pref.putLong("PHONEBOOST", now);
        Pref.putLong("BATTERYSAVER", now - 15 * 60 * 1000L);
        assertEquals(JustCleanJunkFinishActivity.class.getName(), tap(R.id.id_layout_clean));
        assertEquals(BoostedFinish.class.getName(), tap(R.id.id_layout_boost));
        assertEquals(BetterySaverFinished.class.getName(), tap(R.id.id_layout_cooler));

        // While nothing is set up, the lock-type, security-question and app-lock tiles open their
        // setup screens.
        assertEquals(SelectLockTypeMainActivity.class.getName(), tap(R.id.id_setpass));
        assertEquals(SetSecurityQuestionActivity.class.getName(), tap(R.id.id_setsecondpass));
        assertEquals(SelectAppToProtectedActivity.class.getName(), tap(R.id.id_setapplock));
        // Once enable_app_lock is true in the Paper book, the app-lock tile opens the list of
        // locked apps instead.
        Paper.book().write("enable_app_lock", true);
        assertEquals(AppLockerActivity.class.getName(), tap(R.id.id_setapplock));
        assertEquals(FileManagerActivity.class.getName(), tap(R.id.id_layout_filemanager));
        assertEquals(AppManagerActivity.class.getName(), tap(R.id.id_layout_appmanager));
    }

    @Test
    public void cleanTileOpensNothingWithoutStoragePermission() {
        // Denying write storage alone stops the clean tile from starting anything.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(tap(R.id.id_layout_clean));
    }

    @Test
    public void networkTileNeedsAConnection() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the tile starts nothing and shows the no_connect toast; a
        // connected Wi-Fi network then lets it open WifiAnalaytic.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(tap(R.id.id_layout_network));
        assertEquals(home.getString(R.string.no_connect), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(WifiAnalaytic.class.getName(), tap(R.id.id_layout_network));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndIntents() {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Parallel arrays: selecting menu item screens[i] must start expected[i].
        String[] expected = {SetAvatarActivity.class.getName(), SelectBackgroundsActivity.class.getName()};
        int[] screens = {R.id.nav_avatar, R.id.nav_gallery};
        for (int i = 0; i < screens.length; i++) {
            home.onNavigationItemSelected(nav.getMenu().findItem(screens[i]));
            assertEquals(expected[i], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Share starts a chooser. Send starts an intent whose EXTRA_INTENT is a mail intent with
        // email_dev as the first recipient. About opens a market: URI, and privacy opens a VIEW
        // intent.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_send));
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.email_dev), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_about));
        assertEquals("market", shadowOf(home).getNextStartedActivity().getData().getScheme());
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_privacy));
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void fullBatterySwitchAndRowStoreTheSetting() {
        // The box and its row both toggle SETTING_FULL_BATTERY: a click on the box turns it on,
        // then a click on the row turns it off and unticks the box.
        CheckBox box = home.findViewById(R.id.cb_FullAlarm);
        box.performClick();
        // Each default passed to getBoolean is the opposite of the expected value, so a missing
        // key fails the check.
        assertTrue(Pref.getBoolean("SETTING_FULL_BATTERY", false));
        home.findViewById(R.id.ln_FullAlarm).performClick();
        assertFalse(Pref.getBoolean("SETTING_FULL_BATTERY", true));
        assertFalse(box.isChecked());
    }

    @Test
    public void theftAlarmNeedsALockTypeFirst() {
        // Without a lock type, the row and its checkbox both send the user to
        // SelectLockTypeMainActivity, and the alarm stays off with the box unticked.
        View row = home.findViewById(R.id.ln_TheftAlarm);
        assertEquals(SelectLockTypeMainActivity.class.getName(), tap(R.id.ln_TheftAlarm));
        assertFalse(Pref.getBoolean("SETTING_THEFT_ALARM", false));
        CheckBox box = home.findViewById(R.id.cb_TheftlAlarm);
        assertEquals(SelectLockTypeMainActivity.class.getName(), tap(R.id.cb_TheftlAlarm));
        assertFalse(box.isChecked());
        // Each of those two clicks started exactly one activity, so nothing else is queued.
        assertNull(shadowOf(home).getNextStartedActivity());
        // With lock type 1 stored under the Paper key type, the same row turns the alarm on and
        // ticks the box.
        Paper.book().write("type", 1);
        row.performClick();
        assertTrue(Pref.getBoolean("SETTING_THEFT_ALARM", false));
        assertTrue(box.isChecked());
    }
}
