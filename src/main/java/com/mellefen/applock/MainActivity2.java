/*
 * Home screen of the app lock: a drawer-navigation activity whose tiles open lock setup, the
 * app-lock list and the cleaning, boosting, battery, file, app and network tools, plus two alarm
 * switches stored in Pref. onCreate wires every tile, then asks for the overlay permission and
 * starts the LockScreen service only if it is already granted; otherwise the return from the
 * settings screen comes back through onActivityResult, which asks again until it is granted. The
 * clean, boost and battery tiles compare a time stored in Pref with the clock and open a finished
 * screen when the last run was 15 minutes ago or less. The fields mcontext and mActivity are set
 * near the end of onCreate and are read later by the click handlers, the drawer handler and
 * onResume.
 */
package com.mellefen.applock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rey.material.widget.LinearLayout;
import com.mellefen.avatar.SetAvatarActivity;
import com.mellefen.backgrounds.SelectBackgroundsActivity;
import com.mellefen.manager.Constant;
import com.mellefen.processappslock.AppLockerActivity;
import com.mellefen.processappslock.SelectAppToProtectedActivity;
import com.mellefen.processappslock.TaskLoadInstalledApplication;
import com.mellefen.service.LockScreen;
import com.mellefen.ui.SelectLockTypeMainActivity;
import com.mellefen.ui.SetSecurityQuestionActivity;
import com.mellefen.view.CusViewLockScreen;
import com.melveto.systemtool.booster.toolbox.AppManagerActivity;
import com.melveto.systemtool.booster.toolbox.BatterySaver8;
import com.melveto.systemtool.booster.toolbox.BetterySaver7;
import com.melveto.systemtool.booster.toolbox.BetterySaverFinished;
import com.melveto.systemtool.booster.toolbox.BoostedFinish;
import com.melveto.systemtool.booster.toolbox.FileManagerActivity;
import com.melveto.systemtool.booster.toolbox.JustCleanJunkFinishActivity;
import com.melveto.systemtool.booster.toolbox.PhoneBoostActivity;
import com.melveto.systemtool.booster.toolbox.RubishCleanActivity;
import com.melveto.systemtool.booster.toolbox.WifiAnalaytic;
import com.melveto.systemtool.booster.toolbox.utils.NetworkUtils;
import com.melveto.systemtool.booster.toolbox.utils.Pref;
import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.OnClickButtonListener;
import com.vorlonsoft.android.rate.StoreType;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity2 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public AdRequest adRequest;
    private AdView mAdView;
    Context mcontext;
    AppCompatActivity mActivity;
    /**
     * Request code for the system overlay settings screen; onActivityResult checks it to tell that
     * return apart from every other result.
     */
    int OVERLAY_PERMISSION_CODE = 999;
    private CusViewLockScreen cusLockView;
    private static final int REQUEST_BACKGROUND = 123;
    /**
     * Request code used by the set-password tile; a RESULT_OK return for it that carries a true
     * "result" extra makes onActivityResult stop and restart the lock service.
     */
    private static final int REQUEST_SET_PASS = 182;
    private static final int REQUEST_APPLOCK = 9999;
    private static final int REQUEST_FINGER = 1276;
    /**
     * Only entries 0 and 1 are read, by the clean tile's permission check; checkPermissionList
     * names the same two storage permissions by string.
     */
    protected static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.PACKAGE_USAGE_STATS"};

    LinearLayout layoutsetPass;
    LinearLayout layoutQuestion;
    LinearLayout layoutAppLock;
    LinearLayout layoutClean;
    LinearLayout layoutBoost;
    LinearLayout layoutCooler;
    LinearLayout layoutFileManager;
    LinearLayout layoutAppManager;
    LinearLayout layoutNetWork;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        cusLockView = findViewById(R.id.id_lockview);
        cusLockView.setTypeLockView(Constant.PATTERN_5);
        cusLockView.setListenerLockViewChange(new CusViewLockScreen.OnLockViewChange() {
            @Override
            public void checkPassword(String pass) {
            }
        });
        layoutsetPass = findViewById(R.id.id_setpass);
        layoutQuestion = findViewById(R.id.id_setsecondpass);
        layoutAppLock = findViewById(R.id.id_setapplock);
        layoutClean = findViewById(R.id.id_layout_clean);
        layoutBoost = findViewById(R.id.id_layout_boost);
        layoutCooler = findViewById(R.id.id_layout_cooler);
        layoutFileManager = findViewById(R.id.id_layout_filemanager);
        layoutAppManager = findViewById(R.id.id_layout_appmanager);
        layoutNetWork = findViewById(R.id.id_layout_network);
        // Started for a result rather than with startActivity so that onActivityResult can react
        // to a finished lock setup under REQUEST_SET_PASS.
        layoutsetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, SelectLockTypeMainActivity.class);
                startActivityForResult(i, REQUEST_SET_PASS);
            }
        });
        layoutQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, SetSecurityQuestionActivity.class);
                startActivity(i);
            }
        });
        layoutAppLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Paper flag "enable_app_lock" reads as false when it was never written, so a
                // first-time user is sent to pick apps to protect, and only once it is true does
                // the tile open the locker screen directly.
                if (!(Paper.book().read("enable_app_lock", false))) {
                    Intent intent = new Intent(mcontext, SelectAppToProtectedActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mcontext, AppLockerActivity.class);
                    startActivity(intent);
                }
            }

        });
        layoutClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the default 2L the difference below is almost the whole clock value in
                // minutes, far above 15, so a never-cleaned device goes to the cleaner. Example: a
                // stored time 10 minutes ago gives 10, which opens the finished screen instead.
                long junkfile = Pref.getLong("CHECKJUNKFILE", 2L);
                // minutes since the last junk clean
                long timeAfterjunkfile = (new Date().getTime() - junkfile) / (60 * 1000);
                // Integer division truncates, so 15 minutes 59 seconds yields 15 and still counts
                // as recent; only 16 whole minutes or more passes this test.
                if (timeAfterjunkfile > 15) {

                    // Both storage permissions must already be held; if either is missing the tap
                    // starts nothing, and the runtime request itself is made by
                    // checkPermissionList from onCreate.
                    if (ActivityCompat.checkSelfPermission(mActivity, PERMISSIONS_STORAGE[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {


                        startActivity(new Intent(mActivity, RubishCleanActivity.class));
                    }
                } else {
                    Intent intent = new Intent(mActivity, JustCleanJunkFinishActivity.class);
                    startActivity(intent);

                }
            }
        });
        layoutBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the clean tile, using the Pref key "PHONEBOOST": the default 2L
                // gives a huge minute count, so the first tap always runs the booster.
                long lastBoost = Pref.getLong("PHONEBOOST", 2L);
                // minutes since the last boost
                long minutesSinceBoost = (new Date().getTime() - lastBoost) / (60 * 1000);
                // More than 15 whole minutes since the stored time runs the booster again;
                // anything up to 15 shows the boosted result screen.
                if ((minutesSinceBoost > 15)) {

                    Intent intent = new Intent(mActivity, PhoneBoostActivity.class);
                    startActivity(intent);


                } else {

                    Intent intent = new Intent(mActivity, BoostedFinish.class);
                    startActivity(intent);
                }

            }


        });
        layoutCooler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same 15-minute rule as the clean and boost tiles, kept under the Pref key
                // "BATTERYSAVER".
                long lastBatterySave = Pref.getLong("BATTERYSAVER", 2L);
                // minutes since the last battery save
                long minutesSinceBatterySave = (new Date().getTime() - lastBatterySave) / (60 * 1000);
                if ((minutesSinceBatterySave > 15)) {

                    // Android 8.0 (O) and newer get BatterySaver8, older versions BetterySaver7;
                    // both paths share the same 15-minute check above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent = new Intent(mActivity, BatterySaver8.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, BetterySaver7.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mActivity, BetterySaverFinished.class);
                    startActivity(intent);
                }
            }
        });
        layoutFileManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, FileManagerActivity.class);
                startActivity(intent);
            }
        });
        layoutAppManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AppManagerActivity.class);
                startActivity(intent);
            }
        });

        layoutNetWork.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // NetworkUtils reports "N/A" when there is no connection; in that case only a
                // toast is shown and the analyser screen is not opened. The comparison ignores
                // case.
                if (NetworkUtils.getConnectivityStatus1(mActivity).equalsIgnoreCase("N/A")) {

                    Toast.makeText(mActivity, getString(R.string.no_connect),
                            Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Intent intent = new Intent(mActivity, WifiAnalaytic.class);
                    startActivity(intent);
                    return;
                }

            }
        });
        // Set after the listeners are created but before any of them can run, because clicks and
        // onResume only arrive after onCreate returns; every handler that reads mcontext or
        // mActivity depends on this.
        mcontext = this;
        mActivity = this;
        rateProcess();
        // The lock service is started here only when overlays are already allowed; otherwise
        // checkPermission has shown the dialog and the start happens later in onActivityResult.
        if(checkPermission()){
            LockScreen.getInstance(this).startLockScreenService();
        }
        // Runs after checkPermission, so on a fresh install the overlay dialog and the storage
        // permission request can appear together.
        checkPermissionList();
        setupTheftAlarm();
    }
    /**
     * ButterKnife annotations for the four alarm views; MainActivity2_ViewBinding fills these same
     * fields, and setupTheftAlarm assigns them again by findViewById.
     */
    @BindView(R.id.ln_FullAlarm)
    android.widget.LinearLayout ln_FullAlarm;
    @BindView(R.id.ln_TheftAlarm)
    android.widget.LinearLayout ln_TheftAlarm;
    @BindView(R.id.cb_TheftlAlarm)
    CheckBox cb_TheftlAlarm;
    @BindView(R.id.cb_FullAlarm)
    CheckBox cb_FullAlarm;
    /**
     * Syncs both checkboxes with their Pref flags (false when never set) and keeps flag and box in
     * step: each row click flips the flag and the box, each box's own listener writes the flag.
     * The full-battery alarm has no precondition, while the theft alarm needs a lock type saved
     * under the Paper key "type".
     */
    private void setupTheftAlarm() {
        ln_FullAlarm = findViewById(R.id.ln_FullAlarm);
        ln_TheftAlarm = findViewById(R.id.ln_TheftAlarm);
        cb_TheftlAlarm = findViewById(R.id.cb_TheftlAlarm);
        cb_FullAlarm = findViewById(R.id.cb_FullAlarm);
        // The boxes are restored before their listeners are attached, so restoring state writes
        // nothing to Pref and shows no toast.
        if (Pref.getBoolean("SETTING_FULL_BATTERY", false)) {
            cb_FullAlarm.setChecked(true);
        } else {
            cb_FullAlarm.setChecked(false);
        }
        if (Pref.getBoolean("SETTING_THEFT_ALARM", false)) {
            cb_TheftlAlarm.setChecked(true);
        } else {
            cb_TheftlAlarm.setChecked(false);
        }
        cb_FullAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    Pref.putBoolean("SETTING_FULL_BATTERY", true);
                    Toast.makeText(mActivity, getString(R.string.pinday_bat), Toast.LENGTH_SHORT).show();
                } else {
                    Pref.putBoolean("SETTING_FULL_BATTERY", false);
                    Toast.makeText(mActivity, getString(R.string.pinday_tat), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ln_FullAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pref is written before setChecked, so when setChecked triggers the checkbox
                // listener above, that listener stores the same value again.
                if (!Pref.getBoolean("SETTING_FULL_BATTERY", false)) {
                    Pref.putBoolean("SETTING_FULL_BATTERY", true);
                    Toast.makeText(mActivity, getString(R.string.pinday_bat), Toast.LENGTH_SHORT).show();
                    cb_FullAlarm.setChecked(true);
                } else {
                    Pref.putBoolean("SETTING_FULL_BATTERY", false);
                    Toast.makeText(mActivity, getString(R.string.pinday_tat), Toast.LENGTH_SHORT).show();
                    cb_FullAlarm.setChecked(false);
                }

            }
        });
        cb_TheftlAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // If no lock type is saved ("type" is 0 or absent), the alarm switch opens lock
                // type setup and goes back to the saved setting; that call back here does nothing.
                if (Paper.book().read("type", 0) == 0) {
                    if (isChecked == Pref.getBoolean("SETTING_THEFT_ALARM", false)) return;
                    buttonView.setChecked(!isChecked);
                    Intent intent = new Intent(mActivity, SelectLockTypeMainActivity.class);
                    startActivity(intent);
                } else {
                    // With a lock type saved, the stored flag simply follows the box and a toast
                    // confirms the new state.
                    if (isChecked == false) {
                        Pref.putBoolean("SETTING_THEFT_ALARM", false);
                        Toast.makeText(mActivity, getString(R.string.theft_alarm_off), Toast.LENGTH_SHORT).show();
                    } else {
                        Pref.putBoolean("SETTING_THEFT_ALARM", true);
                        Toast.makeText(mActivity, getString(R.string.theft_alarm_on), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        ln_TheftAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a saved lock type the row only opens lock setup and leaves both the box
                // and the stored flag untouched.
                if (Paper.book().read("type", 0) == 0) {
                    Intent intent = new Intent(mActivity, SelectLockTypeMainActivity.class);
                    startActivity(intent);
                } else {
                    // As with the full-battery row, the flag is written before setChecked, so the
                    // listener that setChecked fires, running in its saved-type branch, writes the
                    // same value.
                    if (Pref.getBoolean("SETTING_THEFT_ALARM", false)) {
                        Pref.putBoolean("SETTING_THEFT_ALARM", false);
                        cb_TheftlAlarm.setChecked(false);
                        Toast.makeText(mActivity, getString(R.string.theft_alarm_off), Toast.LENGTH_SHORT).show();
                    } else {
                        Pref.putBoolean("SETTING_THEFT_ALARM", true);
                        cb_TheftlAlarm.setChecked(true);
                        Toast.makeText(mActivity, getString(R.string.theft_alarm_on), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Only on Android 6.0 (M) and newer, where storage access is a runtime permission. Just the
     * permissions not yet granted are collected, so when both are already held no request is made
     * at all.
     */
    private void checkPermissionList() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck1 = ContextCompat.checkSelfPermission(this,
                    "android.permission.READ_EXTERNAL_STORAGE");
            int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            }
        }
    }

    /**
     * Sets up the AppRate rating prompt for the Play store with thresholds of 5 install days, 5
     * launches, a 5-day remind interval and 1 launch after a reminder. monitor() records this
     * launch, and the dialog is shown only when the library finds those conditions met.
     */
    private void rateProcess() {
        AppRate.with(this)
                .setStoreType(StoreType.GOOGLEPLAY)
                .setInstallDays((byte) 5)
                .setLaunchTimes((byte) 5)
                .setRemindInterval((byte) 5)
                .setRemindLaunchTimes((byte) 1)
                .setShowLaterButton(true)
                .setDebug(false)

                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(byte which) {
                        // The byte identifies which rating-dialog button was pressed; it is only
                        // logged under the tag "ratelockscreen".
                        Log.d("ratelockscreen", Byte.toString(which));
                    }
                })
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    public void onResume() {
        // A new TaskLoadInstalledApplication runs on every return to the foreground, not only the
        // first; mcontext has already been set by onCreate by then.
        new TaskLoadInstalledApplication(mcontext).execute();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
    /**
     * Below Android 6.0 (M) there is no runtime overlay check, so the method returns true. From M
     * on, a missing permission shows the dialog and returns false, and the caller must wait for
     * onActivityResult.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                return true;

            } else {
                showDialogPermission();
                return false;

            }
        }else{
            return true;
        }
    }

    public void showDialogPermission() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // The dialog cannot be cancelled, so its only way out is OK, which opens the system
        // overlay settings for this package and returns under OVERLAY_PERMISSION_CODE.
        builder.setCancelable(false);
        builder.setTitle(null)
                .setMessage(getString(R.string.permission_overlay))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, OVERLAY_PERMISSION_CODE);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay check is repeated on return because the settings screen can be left without
        // granting anything.
        if (requestCode == OVERLAY_PERMISSION_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    LockScreen.getInstance(this).startLockScreenService();
                }else{
                    // Still not granted: checkPermission shows the dialog again, so the user keeps
                    // coming back here until overlays are allowed.
                    checkPermission();
                }
            }
        } else {
            // Any other request code is passed on to each fragment the fragment manager returns,
            // skipping null entries.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // This check runs after the branch above, so a set-password result has already been passed
        // to the fragments. When lock setup reports success with a true "result" extra, the lock
        // service is stopped and then started again.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode==REQUEST_SET_PASS){
                if(data.getBooleanExtra("result",false)){
                    LockScreen.getInstance(this).stopLockScreenService();
                    LockScreen.getInstance(this).startLockScreenService();
                }
            }
        }

    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.nav_avatar) {
            // Drawer handlers use mcontext and mActivity, which onCreate has already set before
            // the drawer can be opened.
            startActivity(new Intent(mcontext, SetAvatarActivity.class));
        } else if (id == R.id.nav_gallery) {
            startActivity(new Intent(mcontext, SelectBackgroundsActivity.class));
        } else if (id == R.id.nav_share) {
            ShareCompat.IntentBuilder.from(mActivity)
                    .setType("text/plain")
                    .setChooserTitle(getString(R.string.app_name))
                    .setText("http://play.google.com/store/apps/details?id=com.mellefen.applock")
                    .startChooser();

        } else if (id == R.id.nav_send) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/email");
            send.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_dev)});
            send.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getString(R.string.app_name));
            send.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
            startActivity(Intent.createChooser(send, "Send Feedback:"));
        } else if (id == R.id.nav_about) {
            try {
                // The market: URI needs a store app to handle it; without one,
                // ActivityNotFoundException leads to the web fallback below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mellefen.applock")));
            } catch (ActivityNotFoundException e) { // no Play Store app, open the store link in a browser
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mellefen.applock")));
            }

        }else if (id == R.id.nav_privacy) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy-policy.html")));
        }

        // The drawer is closed after every item, matched or not, and returning true marks the item
        // as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
