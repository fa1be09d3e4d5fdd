package com.melveto.systemtool.booster.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListAdapter;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Jobs 14 to 18: junk clean, phone boost, battery saver, battery service and cooler, app manager.
 */
@RunWith(RobolectricTestRunner.class)
public class BoosterJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets worker threads finish and runs what they posted to the main thread. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void junkScanListsGroupsWithSizesAndCleanStoresTime() throws Exception {
        long start = System.currentTimeMillis();
        final RubishCleanActivity activity = Robolectric.buildActivity(RubishCleanActivity.class).setup().get();
        waitFor(() -> activity.mButtonClean.isEnabled());
        ExpandableListAdapter groups = activity.mJunkListView.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals("System cache", ((Map<?, ?>) groups.getGroup(0)).get("name"));
        assertEquals("Running apps", ((Map<?, ?>) groups.getGroup(1)).get("name"));
        assertTrue(((Map<?, ?>) groups.getGroup(0)).get("size").toString().matches("[0-9.]+ (B|KB|MB|GB)"));

        activity.mButtonClean.performClick();
        assertTrue(Pref.getLong("CHECKJUNKFILE", 0) >= start);
        assertEquals(JustCleanJunkFinishActivity.class.getName(), next(activity));
    }

    @Test
    public void boostListsRunningAppsStopsThemAndStoresTime() {
        long start = System.currentTimeMillis();
        install("com.example.game");
        ShadowActivityManager am = shadowOf(app.getSystemService(ActivityManager.class));
        am.setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game:sync", 41, null),
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 42, null),
                new ActivityManager.RunningAppProcessInfo("system", 1, null)));
        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_boost)).getAdapter().getItemCount());

        activity.findViewById(R.id.btn_boost).performClick();
        assertEquals("com.example.game", am.getBackgroundPackage());
        Intent boosting = shadowOf(activity).getNextStartedActivity();
        BoostingActivity boost = Robolectric.buildActivity(BoostingActivity.class, boosting).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BoostingActivity.BOOSTING_TIME));
        assertTrue(Pref.getLong("PHONEBOOST", 0) >= start);
        assertEquals(BoostedFinish.class.getName(), next(boost));
    }

    @Test
    public void appManagerListsInstalledAppsAndAsksToUninstall() throws Exception {
        install("com.example.notes");
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_app);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tvUnInstall).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
        assertEquals("package:com.example.notes", request.intent.getDataString());

        // Once the system has removed it, the list drops it.
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
