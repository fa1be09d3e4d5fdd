/*
 * Shows a lock screen over a protected app and finishes once the stored password is entered.
 * initView wires up the custom lock view, which calls back into checkPassword. The background
 * comes from a saved menu item or the device wallpaper. The app's name and icon are looked up in
 * the Paper "installed_apps" list by the PACKAGE extra, or a theft-alarm label is used when that
 * extra is "antitheft". passwordError counts wrong entries and locks input for 30 seconds on the
 * fifth; a correct entry marks LockService.appRunningLock as authenticated, stops the antitheft
 * alarm and finishes, as does any pause, stop or back press.
 */
package com.mellefen.processappslock;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;
import com.mellefen.manager.Constant;
import com.mellefen.service.LockScreenViewClass;
import com.mellefen.utils.CommonUtils;
import com.melveto.systemtool.booster.toolbox.model.ItemMenuMain;
import com.mellefen.view.CusViewLockScreen;
import com.melveto.systemtool.booster.toolbox.constant.Constans;
import com.melveto.systemtool.booster.toolbox.services.AntitheftService;

import io.paperdb.Paper;

import java.util.ArrayList;

public class AppLockProtectedActivity extends AppCompatActivity implements CusViewLockScreen.OnLockViewChange{

    RelativeLayout id_layout_lockview;
    private ImageView imgBackground;
    private ImageView imageViewAppIcon;
    private TextView textViewAppName, tv_passincorrect;
    String sPackage;
    private TextView tvError;
    private IndicatorDots indicatorDots;
    Context mcontext;
    AppCompatActivity mActivity;
    private CusViewLockScreen cusLockView;
    private LinearLayout layoutPincode;
    private LinearLayout layoutReset;
    private EditText edtEmail;
    private EditText edtPassword;
    private AdView mAdView;
    public AdRequest adRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock_protected_layout);
        initView();
    }

    /**
     * Wrong entries since the last lockout; onFinish of the countdown resets it to 0. Being a
     * field, it survives the re-initialisation done by onConfigurationChanged.
     */
    private int countError = 0;
    /**
     * Seconds shown in the lockout message; each tick decrements it and onFinish restores it to
     * 30.
     */
    private int timesCount = 30;

    private void initView() {
        // The lock type saved in Paper decides both the lock view mode and, for PIN code, the
        // container height; 0 is used when nothing is saved.
        int type = Paper.book().read("type", 0);
        cusLockView = findViewById(R.id.id_lockview);
        cusLockView.setListenerLockViewChange(this);
        imgBackground = findViewById(R.id.boderLockScreen);
        imageViewAppIcon = findViewById(R.id.ivIconApp);
        textViewAppName = findViewById(R.id.tvAppName);
        tv_passincorrect = findViewById(R.id.tv_passincorrect);
        edtPassword = findViewById(R.id.edt_password);
        tvError = findViewById(R.id.tvError);
        layoutReset = findViewById(R.id.layout_reset_pass);
        edtEmail = findViewById(R.id.edt_email);
        id_layout_lockview = findViewById(R.id.id_layout_lockview);
        mAdView = findViewById(R.id.idads);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ItemMenuMain itemMenuMain = Paper.book().read("background_new", null);
        // A saved item with a zero resource id counts as no choice, so the device wallpaper is
        // used instead.
        if(itemMenuMain == null || itemMenuMain.iBackground == 0) {
            retrieveLockScreenWallpaper(imgBackground);
        }else {
            imgBackground.setImageResource(itemMenuMain.iBackground);
        }
        mcontext = this;
        mActivity = this;

        // A PIN pad gets a fixed 400 dp container, converted to pixels for the current density,
        // e.g. 800 px at density 2.0.
        if(type == Constant.PIN_CODE) {
            ViewGroup.LayoutParams params = id_layout_lockview.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
            id_layout_lockview.setLayoutParams(params);
        }
        cusLockView.setTypeLockView(type);

        // A missing extras bundle or PACKAGE value throws here and is swallowed, so the name and
        // icon keep their layout defaults.
        try {
            Bundle extras = getIntent().getExtras();
            sPackage = extras.getString("PACKAGE");
            if (!sPackage.equals("antitheft")) {
                new TaskGetApps().execute();
            } else {
                textViewAppName.setText(getString(R.string.theft_alarm));
                imageViewAppIcon.setImageResource(R.mipmap.ic_launcher);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the wallpaper once into the static LockScreenViewClass.wallpaperBitmap and reuses
     * it afterwards. Falls back to the bundled background when nothing could be decoded.
     */
    @SuppressLint("MissingPermission")
    private void retrieveLockScreenWallpaper(ImageView imgBackground) {
        if (LockScreenViewClass.wallpaperBitmap == null) {

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Prefers the lock-screen wallpaper file and falls back to the system
                    // wallpaper when the lock one returns null.
                    ParcelFileDescriptor pfd = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_LOCK);
                    if (pfd == null)
                        pfd = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
                    if (pfd != null) {
                        LockScreenViewClass.wallpaperBitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                        pfd.close();
                    }
                } else {
                    // Only a BitmapDrawable can be cast here; any other drawable type throws, is
                    // caught below, and leaves the cached bitmap null so the bundled background is
                    // used.
                    @SuppressLint("MissingPermission") Drawable d = wallpaperManager.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    LockScreenViewClass.wallpaperBitmap = bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (LockScreenViewClass.wallpaperBitmap != null) {
            imgBackground.setImageBitmap(LockScreenViewClass.wallpaperBitmap);
        } else {
            Glide.with(getApplicationContext())
                    .load(R.drawable.background)
                    .into(imgBackground);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putString("PACKAGE", sPackage);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        // Leaving the screen in any way closes it, so the lock must be passed again the next time
        // it is shown.
        super.onPause();
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public void finish() {
        // Every exit route (pause, stop, back, correct password) goes through here, so the
        // running-lock entry is always told the lock screen is gone.
        if (LockService.appRunningLock != null)
            LockService.appRunningLock.isShowLockScreen = false;
        super.finish();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After closing the lock, sends the user to the home screen rather than back into the
        // protected app.
        super.onBackPressed();
        finish();
        goHome();
    }

    /**
     * Launches the launcher via ACTION_MAIN with CATEGORY_HOME and closes this activity.
     */
    public void goHome() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        mActivity.startActivity(homeIntent);
        mActivity.finish();

    }

    @Override
    public void checkPassword(String currentPass) {
        // Check xem pass tu paperDB is null
        String paperPassword = Paper.book().read("password", "");

        if (paperPassword.isEmpty()) {
        }
        // Compares against the password stored under "password" in Paper, with "" as the default
        // when none is stored.
        if (currentPass.equals(Paper.book().read("password", ""))) {
            // Setting isAuthen on the running-lock entry is what lets the protected app continue
            // after this activity finishes.
            if (LockService.appRunningLock != null)
                LockService.appRunningLock.isAuthen = true;
            // A correct password also silences a theft alarm that may be ringing.
            stopAntitheftService();
            finish();
        } else {
            passwordError();
        }
    }

    /**
     * Pads to two digits for the countdown text: 5 gives "05", 12 gives "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Hàm hiển thị thông báo pass bị nhập sai
     */
    private void passwordError() {
        // The first four wrong entries show a message and reset the input. The fifth clears and
        // disables the input and starts a 30 s countdown that ticks once per second, after which
        // input is re-enabled and the count starts over.
        countError++;
        if (countError < 5) {
            CommonUtils.normalVibration(this);
            tv_passincorrect.setVisibility(View.VISIBLE);
            tv_passincorrect.setText(getString(R.string.password_is_incorrect));
            try {
                // Holds the error message for 300 ms before the input is cleared.
                Thread.sleep(300);
            } catch (Exception ex) {
            }
            cusLockView.reset();
        } else {
            cusLockView.reset();
            // Input stays disabled until onFinish of the timer re-enables it, so no password can
            // be checked during the lockout.
            cusLockView.setEnableInteractive(false);
            // 30000 ms total with a tick every 1000 ms.
            new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // The first tick shows 30; each later tick shows one less, since timesCount is
                    // decremented after the text is set.
                    tv_passincorrect.setText(getString(R.string.password_is_incorrect_5time).replace("SECONDS", checkDigit(timesCount)));
                    timesCount--;
                }

                public void onFinish() {
                    tv_passincorrect.setText("");
                    // Ending the lockout gives the user another four attempts before the next one.
                    countError = 0;
                    timesCount = 30;
                    cusLockView.setEnableInteractive(true);
                }
            }.start();
        }
    }

    /**
     * Does nothing for a null view; otherwise forces the soft keyboard open for it.
     */
    protected void showKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard through the view's window token, skipping null views.
     */
    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Re-inflates the layout and rebuilds every view reference, so the new orientation's layout is
     * used; the error count and countdown fields are kept.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.app_lock_protected_layout);
        initView();
    }

    /**
     * Each step has its own try, so a failure in stopping the player or vibrator still lets the
     * later steps run.
     */
    public void stopAntitheftService() {
        try {
            // The shared player is stopped, released and nulled, so a second call finds nothing to
            // stop.
            if (Constans.player != null) {
                Constans.player.stop();
                Constans.player.release();
                Constans.player = null;
            }
        } catch (Exception ex) {
        }
        try {
            if (Constans.vibrator != null)
                Constans.vibrator.cancel();
        } catch (Exception ex) {
        }
        Intent i = null;
        try {
            // Stopping AntitheftService ends the alarm itself.
            i = new Intent(this, AntitheftService.class);
            stopService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the cached app list off the main thread, then fills in the protected app's label and
     * icon.
     */
    private class TaskGetApps extends AsyncTask<String, Void, ArrayList<AppItem>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<AppItem> doInBackground(String... params) {
            // Returns null when nothing has been stored under "installed_apps"; onPostExecute then
            // leaves the views unchanged.
            return Paper.book().read("installed_apps");
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(ArrayList<AppItem> appList) {
            // Stops at the first item whose package equals the PACKAGE extra; with no match the
            // name and icon stay as they were.
            if (appList != null) for (AppItem appInfo : appList) {
                if (appInfo.sPackage.equals(sPackage)) {
                    textViewAppName.setText(appInfo.sName);
                    // The icon is decoded from the stored bytes on the main thread.
                    imageViewAppIcon.setImageBitmap(BitmapFactory.decodeByteArray(appInfo.byteLauncherIcon, 0, appInfo.byteLauncherIcon.length));
                    return;
                }
            }
        }
    }

}
