/*
 * Robolectric tests that drive the lock features end to end. They set a PIN, a pattern or a
 * security answer in the setup activities, then unlock the overlay window that
 * LockScreenViewService adds, and they check the per-app lock that LockService applies from usage
 * events. Steps share state only through the Paper book and a few static fields, so setUp clears
 * both before each test. AsyncTasks run inline, and the paused main looper moves only when idle()
 * advances its clock, which is why the helpers idle after each input. Helpers find views by text
 * or id, draw patterns with synthetic touches and find the overlay among the window manager's
 * views.
 */
package com.mellefen.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellefen.avatar.SetAvatarActivity;
import com.mellefen.backgrounds.SelectBackgroundsActivity;
import com.mellefen.manager.Constant;
import com.mellefen.processappslock.AppLockProtectedActivity;
import com.mellefen.processappslock.AppLockerActivity;
import com.mellefen.processappslock.LockService;
import com.mellefen.processappslock.SelectAppToProtectedActivity;
import com.mellefen.processappslock.TaskLoadInstalledApplication;
import com.mellefen.powers.PowerConnectionReceiver;
import com.mellefen.service.LockScreen;
import com.mellefen.service.LockScreenViewClass;
import com.mellefen.service.LockScreenViewService;
import com.mellefen.service.PhonecallReceiver;
import com.mellefen.splash.GrantPermissionActivity;
import com.mellefen.ui.CheckSecondPassActivity;
import com.mellefen.ui.SelectLockTypeMainActivity;
import com.mellefen.ui.SetSecurityQuestionActivity;
import com.melveto.systemtool.booster.toolbox.model.ItemMenuMain;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The lock jobs (5 to 13 of JOBS.md), each run through the screens and services as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with an empty Paper book, so no lock type, password or locked-app list
        // carries over from an earlier test.
        Paper.book().destroy();
        // These static fields outlive a single test, so they are cleared by hand along with the
        // book.
        LockService.appRunningLock = null;
        LockScreenViewService.objLockView = null;
        // WallpaperManager cannot load under Robolectric's SDK 35 jar, so the wallpaper counts as read.
        LockScreenViewClass.wallpaperBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Overlay permission is granted so the lock-screen service can add its window; one test
        // turns it off to reach the grant screen.
        ShadowSettings.setCanDrawOverlays(true);
        // AsyncTasks run synchronously on the calling thread, so loads finish before the next
        // statement; the icon-recycling test swaps in a queue instead.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Advances the paused main looper's clock by millis and runs each task that falls due, so
     * timed lockouts and posted UI work are reached without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the view showing exactly this text, e.g. a key of the PIN pad. */
    private static boolean tap(View root, String text) {
        // Searches depth-first and clicks the first view whose text matches exactly. performClick
        // returns false when no click listener ran, so a matching view without a listener does not
        // end the search.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void typePin(View lockView, String pin) {
        // Each digit is tapped by its label inside the PIN pad, and then 300 ms of looper time let
        // anything the pad posted after the last digit run.
        for (char c : pin.toCharArray()) tap(lockView.findViewById(R.id.pin_lock_view), String.valueOf(c));
        idle(300);
    }

    /** Draws through the given nodes (0 top left .. 8 bottom right) of a 3x3 pattern grid. */
    private static void drawPattern(View grid, int... nodes) {
        // A fixed 300 x 300 layout gives each node a 100 px cell, so node n is centred at (50 +
        // 100*(n%3), 50 + 100*(n/3)); node 5, for example, is at (250, 150).
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            // The first node gets a down and the rest are reached by moves, so the pattern is one
            // continuous stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50 + 100 * (nodes[i] % 3), 50 + 100 * (nodes[i] / 3), 0));
        }
        int last = nodes[nodes.length - 1];
        // The stroke ends with an up on the last node, then 300 ms of looper time let the result
        // be handled.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50 + 100 * (last % 3), 50 + 100 * (last / 3), 0));
        idle(300);
    }

    /** Opens SelectLockTypeMainActivity and picks the lock type at this row. */
    private Activity setLock(int position) {
        Activity activity = Robolectric.buildActivity(SelectLockTypeMainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_lock_types);
        // The tests that use this check the stored type: row 0 gives the PIN lock and row 1 the
        // pattern lock.
        list.performItemClick(null, position, position);
        return activity;
    }

    /** The lock-screen overlay among the windows on screen, or null. */
    private View overlay() {
        // Only the window containing lockscreen_forground_layout counts; null means the overlay is
        // not on screen.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.lockscreen_forground_layout) != null) return view;
        }
        return null;
    }

    /** Starts the lock-screen service as the home screen does and swipes up on its overlay. */
    private View startOverlayAndSwipe() {
        // Robolectric only records a started service, so after the start is checked the service is
        // built and created here to add the overlay.
        LockScreen.getInstance(app).startLockScreenService();
        assertEquals(LockScreenViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(LockScreenViewService.class).create();
        View overlay = overlay();
        View home = overlay.findViewById(R.id.lockscreen_forground_layout);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point on the foreground layout; after this the tests expect
        // the password layout to be visible.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        return overlay;
    }

    /** The row of the app list that shows this app name. */
    private static View row(ViewGroup list, String name) {
        // Searches only the rows currently attached as children; if the name is not found, an
        // AssertionError naming the app fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tvAppName);
            if (label != null && name.equals(label.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not listed");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pinSetOnSelectLockTypeUnlocksTheOverlayAndFiveWrongCodesLockItFor30s() {
        // The setter's PIN pad is used twice, once to set the code and once to confirm it.
        Activity setter = setLock(0);
        View lockView = setter.findViewById(R.id.id_lockview);
        typePin(lockView, "1234");
        typePin(lockView, "1234");
        // A PIN is stored as lock type 1 with the code as typed, and the setter finishes with
        // RESULT_OK and result=true.
        assertEquals(1, (int) Paper.book().read(Constant.TYPE, 0));
        assertEquals("1234", Paper.book().read(Constant.PASSWORD_VALUE, ""));
        assertEquals(Activity.RESULT_OK, shadowOf(setter).getResultCode());
        assertTrue(shadowOf(setter).getResultIntent().getBooleanExtra("result", false));
        assertTrue(setter.isFinishing());

        View overlay = startOverlayAndSwipe();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.lockscreen_password_layout).getVisibility());
        View pad = overlay.findViewById(R.id.id_lockview);
        // One wrong code shows the incorrect message. After four more, five in all, the message
        // mentions the 30-second lockout.
        typePin(pad, "1111");
        assertEquals(app.getString(R.string.password_is_incorrect), text(overlay, R.id.tv_passincorrect));
        for (int i = 0; i < 4; i++) typePin(pad, "1111");
        assertTrue(text(overlay, R.id.tv_passincorrect).contains("30"));
        // The right code during the lockout is ignored, so IS_DISPLAY stays true. After 31 s of
        // looper time the same code unlocks, and one more second lets the overlay window be
        // removed.
        typePin(pad, "1234");
        assertTrue(Paper.book().read(Constant.IS_DISPLAY, false));
        idle(31000);
        typePin(pad, "1234");
        idle(1000);
        assertFalse(Paper.book().read(Constant.IS_DISPLAY, true));
        assertNull(overlay());
    }

    @Test
    public void patternSetOnSelectLockTypeUnlocksTheOverlayWhichScreenOffBringsBack() {
        Activity setter = setLock(1);
        // The pattern is drawn twice to set and confirm. Nodes 0, 1, 2, 5 are stored as the string
        // of their indices, "0125", with type PATTERN_0.
        drawPattern(setter.findViewById(R.id.pattern_lock_view_0), 0, 1, 2, 5);
        drawPattern(setter.findViewById(R.id.pattern_lock_view_0), 0, 1, 2, 5);
        assertEquals(Constant.PATTERN_0, (int) Paper.book().read(Constant.TYPE, 0));
        assertEquals("0125", Paper.book().read(Constant.PASSWORD_VALUE, ""));

        View overlay = startOverlayAndSwipe();
        // A different stroke (0, 3, 6) is rejected with the same message a wrong PIN gets.
        drawPattern(overlay.findViewById(R.id.pattern_lock_view_0), 0, 3, 6);
        assertEquals(app.getString(R.string.password_is_incorrect), text(overlay, R.id.tv_passincorrect));
        drawPattern(overlay.findViewById(R.id.pattern_lock_view_0), 0, 1, 2, 5);
        idle(1000);
        assertNull(overlay());

        // After unlocking, a screen-off broadcast alone brings the overlay back within 100 ms.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertNotNull(overlay());
    }

    @Test
    public void lockedAppBroughtToFrontGetsTheAppLockScreenWhichLetsItThroughOnTheRightCode() {
        // The lock type and PIN are written straight into the book, skipping the setup screens.
        Paper.book().write(Constant.TYPE, Constant.PIN_CODE);
        Paper.book().write(Constant.PASSWORD_VALUE, "1234");
        // Gives the Settings package an icon for its row in the app list.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.android.settings", new ColorDrawable(Color.GRAY));
        // Usage-stats access is marked allowed through AppOps, as it would be after the user
        // grants it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        SelectAppToProtectedActivity setup = Robolectric.buildActivity(SelectAppToProtectedActivity.class).setup().get();
        idle(100);
        // Turning on the Settings row's switch and pressing btnSetPassword enables app locking and
        // closes the setup screen.
        row(setup.findViewById(R.id.recycler), "Settings").findViewById(R.id.swLock).performClick();
        setup.findViewById(R.id.btnSetPassword).performClick();
        assertTrue(Paper.book().read(Constant.ENABLE_LOCK_APP, false));
        assertTrue(setup.isFinishing());

        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // A foreground event from one second ago makes checkData start AppLockProtectedActivity,
        // with the package in the PACKAGE extra.
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.android.settings")
                .setTimeStamp(System.currentTimeMillis() - 1000).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        new LockService().checkData(app);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockProtectedActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.android.settings", lock.getStringExtra("PACKAGE"));

        AppLockProtectedActivity guard = Robolectric.buildActivity(AppLockProtectedActivity.class, lock).setup().get();
        assertEquals("Settings", text(guard.getWindow().getDecorView(), R.id.tvAppName));
        View pad = guard.findViewById(R.id.id_lockview);
        // As on the overlay, five wrong codes start a lockout in which the right code does not
        // finish the guard; after 31 s it does.
        for (int i = 0; i < 5; i++) typePin(pad, "1111");
        typePin(pad, "1234");
        assertFalse(guard.isFinishing());
        idle(31000);
        typePin(pad, "1234");
        assertTrue(guard.isFinishing());
        // The unlocked package is marked as authenticated on the static appRunningLock, so the
        // next checkData starts no second guard.
        assertTrue(LockService.appRunningLock.isAuthen);
        new LockService().checkData(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Past the 10 s look-back nothing comes to the front; a later screen of the same app asks no code.
        usage.simulateTimeChange(-20000);
        new LockService().checkData(app);
        usage.addEvent("com.android.settings", System.currentTimeMillis() - 500, UsageEvents.Event.MOVE_TO_FOREGROUND);
        new LockService().checkData(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void securityAnswerSetInSetSecurityQuestionLetsCheckSecondPassInAndAWrongOneDoesNot() {
        // Spinner row 2 stores the question2 text, and the answer is stored exactly as typed.
        Activity setter = Robolectric.buildActivity(SetSecurityQuestionActivity.class).setup().get();
        ((Spinner) setter.findViewById(R.id.sp_questions)).setSelection(2);
        ((EditText) setter.findViewById(R.id.edt_answer)).setText("Paris");
        setter.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.question2), Paper.book().read(Constant.KEY_QUESTION));
        assertEquals("Paris", Paper.book().read(Constant.KEY_ANSWER));

        Paper.book().write(Constant.TYPE, Constant.PIN_CODE);
        Paper.book().write(Constant.PASSWORD_VALUE, "1234");
        View overlay = startOverlayAndSwipe();
        // Forgot password removes the overlay and starts CheckSecondPassActivity, which shows the
        // stored question.
        overlay.findViewById(R.id.btn_forgot_password).performClick();
        assertNull(overlay());
        ActivityController<CheckSecondPassActivity> leaving = Robolectric.buildActivity(CheckSecondPassActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Activity wrong = leaving.get();
        assertEquals(app.getString(R.string.question2), text(wrong.getWindow().getDecorView(), R.id.tv_question));
        ((EditText) wrong.findViewById(R.id.edt_answer)).setText("Rome");
        // A wrong answer only shows answer_incorrect. Leaving the screen through pause and stop
        // then brings the overlay back.
        wrong.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.answer_incorrect), text(wrong.getWindow().getDecorView(), R.id.tv_error));
        leaving.pause().stop();
        idle(100);
        assertNotNull(overlay());

        overlay().findViewById(R.id.btn_forgot_password).performClick();
        Activity right = Robolectric.buildActivity(CheckSecondPassActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) right.findViewById(R.id.edt_answer)).setText("Paris");
        // The stored answer finishes the check screen, keeps the overlay off and resets the lock
        // type to 0.
        right.findViewById(R.id.btn_ok).performClick();
        idle(100);
        assertTrue(right.isFinishing());
        assertNull(overlay());
        assertEquals(0, (int) Paper.book().read(Constant.TYPE, 0));
    }

    @Test
    public void customQuestionNeedsItsText() {
        Activity setter = Robolectric.buildActivity(SetSecurityQuestionActivity.class).setup().get();
        ((Spinner) setter.findViewById(R.id.sp_questions)).setSelection(10);
        // Row 10 is the custom question; idle(0) runs the posted selection handling that shows
        // edt_question.
        idle(0);
        assertEquals(View.VISIBLE, setter.findViewById(R.id.edt_question).getVisibility());
        ((EditText) setter.findViewById(R.id.edt_answer)).setText("Blue");
        // Saving with an answer but no question text stores nothing. Once the question is filled
        // in, it is stored as typed.
        setter.findViewById(R.id.btn_save).performClick();
        assertNull(Paper.book().read(Constant.KEY_ANSWER));
        ((EditText) setter.findViewById(R.id.edt_question)).setText("Favourite sky?");
        setter.findViewById(R.id.btn_save).performClick();
        assertEquals("Favourite sky?", Paper.book().read(Constant.KEY_QUESTION));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenAvatarAndBackgroundShowOnTheOverlay() throws Exception {
        // Native graphics mode makes the PNG written here and any decoding by the app work with
        // real pixels.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity avatar = Robolectric.buildActivity(SetAvatarActivity.class).setup().get();
        // The pick button starts a chooser. Returning RESULT_OK with the file's URI makes the
        // activity store a path, and the check asks only that the path names an existing file.
        avatar.findViewById(R.id.btn_pick).performClick();
        Intent chooser = shadowOf(avatar).getNextStartedActivity();
        shadowOf(avatar).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String path = Paper.book().read(Constant.AVATAR, "");
        assertTrue(new File(path).isFile());

        // Applying grid item 3 with btn_apply stores an ItemMenuMain whose iBackground is
        // wallpaper_2.
        Activity backgrounds = Robolectric.buildActivity(SelectBackgroundsActivity.class).setup().get();
        ((GridView) backgrounds.findViewById(R.id.gv_backgrounds)).performItemClick(null, 3, 3);
        backgrounds.findViewById(R.id.btn_apply).performClick();
        ItemMenuMain chosen = Paper.book().read(Constant.KEY_BACKGROUND);
        assertEquals(R.drawable.wallpaper_2, chosen.iBackground);

        Paper.book().write(Constant.TYPE, Constant.PIN_CODE);
        // Creating the service directly shows the overlay without a swipe, with the avatar, a
        // two-digit hours:minutes clock and the chosen background.
        Robolectric.buildService(LockScreenViewService.class).create();
        View overlay = overlay();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.idavatar).getVisibility());
        assertNotNull(((ImageView) overlay.findViewById(R.id.iv_avatar)).getDrawable());
        assertTrue(text(overlay, R.id.timeCurrent).matches("\\d\\d:\\d\\d"));
        ImageView background = overlay.findViewById(R.id.boderLockScreen);
        // The background appears later, so this checks up to 50 times. Each time it sleeps 20 ms
        // of real time and idles the looper 10 ms, and it stops once the image view has a
        // drawable.
        for (int i = 0; i < 50 && background.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(10);
        }
        // wallpaper_2 is one solid colour
        assertEquals(0xFF858C3F, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void ringingCallHidesTheOverlayAndItsEndShowsItAgain() {
        Paper.book().write(Constant.TYPE, Constant.PIN_CODE);
        Robolectric.buildService(LockScreenViewService.class).create();
        assertNotNull(overlay());
        // The receiver is called directly with phone-state intents. RINGING removes the overlay
        // and IDLE adds it back, each within 100 ms of looper time.
        PhonecallReceiver calls = new PhonecallReceiver();
        calls.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle(100);
        assertNull(overlay());
        calls.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        idle(100);
        assertNotNull(overlay());
    }

    @Test
    public void powerEventRestartsTheLockScreenService() {
        // Connecting power is enough for the receiver to start LockScreenViewService again.
        new PowerConnectionReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(LockScreenViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void appLockLocksNothingUntilALockTypeIsSet() throws Exception {
        // Settings is in the locked list and was in the foreground one second ago, but no lock
        // type is stored yet.
        Paper.book().write(Constant.APP_LOCK, new ArrayList<>(Collections.singletonList("com.android.settings")));
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.android.settings")
                        .setTimeStamp(System.currentTimeMillis() - 1000).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        // The running service is given real time rather than looper time here; after 1.2 s no
        // guard screen has started.
        ServiceController<LockScreenViewService> service = Robolectric.buildService(LockScreenViewService.class).create().startCommand(0, 1);
        Thread.sleep(1200);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Storing a PIN type must make the running service lock Settings; the loop waits at most 3
        // s, checking 30 times at 100 ms intervals.
        Paper.book().write(Constant.TYPE, Constant.PIN_CODE);
        Intent started = null;
        for (int i = 0; i < 30 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        // The service is destroyed before the assertion, so it stops even when no guard screen
        // started.
        service.destroy();
        assertEquals(AppLockProtectedActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void appLockSetupWithoutOverlayPermissionAsksForItThenGoesHome() {
        // Without overlay permission, pressing btnSetPassword sends the user to
        // GrantPermissionActivity first.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Activity setup = Robolectric.buildActivity(SelectAppToProtectedActivity.class).setup().get();
        setup.findViewById(R.id.btnSetPassword).performClick();
        Intent grant = shadowOf(app).getNextStartedActivity();
        assertEquals(GrantPermissionActivity.class.getName(), grant.getComponent().getClassName());

        ActivityController<GrantPermissionActivity> asking = Robolectric.buildActivity(GrantPermissionActivity.class, grant).setup();
        // btn_grant opens the system overlay-permission settings. Granting there and coming back,
        // done here as pause and resume, starts MainActivity2 and finishes the grant screen.
        asking.get().findViewById(R.id.btn_grant).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        asking.pause().resume();
        assertEquals(MainActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(asking.get().isFinishing());
    }

    @Test
    public void appLockSetupRowRecycledDuringAnIconDecodeShowsItsNewAppsIcon() {
        shadowOf(app.getPackageManager()).setApplicationIcon("com.android.vending", new ColorDrawable(Color.BLUE));
        shadowOf(app.getPackageManager()).setApplicationIcon("com.android.settings", new ColorDrawable(Color.GRAY));
        ArrayList<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are queued instead of run, so the test decides when and in what order each
        // one finishes.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Activity setup = Robolectric.buildActivity(SelectAppToProtectedActivity.class).setup().get();
        // An idle follows each of the first two tasks so the list is bound before any view holder
        // is looked up.
        for (int i = 0; i < 2; i++) {
            tasks.remove(0).run(); // the app scan, then the stored list
            idle(100);
        }
        RecyclerView list = setup.findViewById(R.id.recycler);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(2);
        // Holds back the next queued task so it can finish only after its row has been rebound.
        Runnable firstDecode = tasks.remove(0);
        // Rebinding the second holder to position 2 queues another decode of the same icon.
        list.getAdapter().onBindViewHolder(second, 2);
        for (int i = 0; i < 2; i++) {
            tasks.remove(0).run(); // the second row's icon, decoded twice
            idle(0);
        }
        // The first holder is rebound to position 2 before its held decode finishes. Afterwards it
        // must show the very Bitmap the second row shows, so the late decode must not replace the
        // new app's icon.
        list.getAdapter().onBindViewHolder(first, 2);
        firstDecode.run();
        idle(0);
        ImageView shown = first.itemView.findViewById(R.id.ivIconApp);
        ImageView expected = second.itemView.findViewById(R.id.ivIconApp);
        assertSame(((BitmapDrawable) expected.getDrawable()).getBitmap(), ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void lockedAppsListShowsAndTogglesTheStoredSwitches() {
        shadowOf(app.getPackageManager()).setApplicationIcon("com.android.settings", new ColorDrawable(Color.GRAY));
        // The installed-app scan runs inline, and idle(0) then delivers its result on the main
        // looper before the locker screen reads it.
        new TaskLoadInstalledApplication(app).execute();
        idle(0);
        Paper.book().write(Constant.APP_LOCK, new ArrayList<>(Collections.singletonList("com.android.settings")));
        Activity locker = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        idle(100);
        // The Settings switch starts on because the package is in APP_LOCK; one click removes the
        // package and leaves the stored list empty.
        CompoundButton settingsSwitch = row(locker.findViewById(R.id.listviewApps), "Settings").findViewById(R.id.swLock);
        assertTrue(settingsSwitch.isChecked());
        settingsSwitch.performClick();
        assertTrue(((ArrayList<?>) Paper.book().read(Constant.APP_LOCK)).isEmpty());
    }

    @Test
    public void overlayFlashButtonSwitchesTheTorch() {
        // Camera 0 with a flash and the flash system feature are registered before the overlay is
        // created.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", back);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Robolectric.buildService(LockScreenViewService.class).create();
        View flash = overlay().findViewById(R.id.item_flash);
        // Each click on the overlay's flash item flips the torch of camera 0, first on and then
        // off.
        flash.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        flash.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
