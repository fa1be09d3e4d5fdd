/*
 * Shows a full-screen overlay window that works as a lock screen and removes it again when the
 * user unlocks. showLockScreen checks flags stored in the Paper book, the network state and the
 * overlay permission. initLockScreenView then adds the inflated layout to the WindowManager, and
 * settingLockView wires up its widgets, background, ad and touch handling. With lock type 0, a
 * swipe fades the home layout out and calls hideLockScreen. With any other type, the swipe reveals
 * CusViewLockScreen, which sends the entered value back through checkPassword. The 'display' key
 * records whether the overlay is up, and lastAlpha is shared by the touch listeners and the fade
 * methods.
 */
package com.mellefen.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;
import com.mellefen.flashlight.Flash;
import com.mellefen.manager.Constant;
import com.mellefen.ui.CheckSecondPassActivity;
import com.mellefen.utils.CommonUtils;
import com.melveto.systemtool.booster.toolbox.model.ItemMenuMain;
import com.mellefen.utils.TimeUtils;
import com.mellefen.view.CusViewLockScreen;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.io.File;
import java.util.Random;

/**
 * Implements CusViewLockScreen.OnLockViewChange so the lock view can hand entered passwords to
 * checkPassword. One instance holds one overlay view at a time and replaces the old one each time
 * it is shown again.
 */
public class LockScreenViewClass implements CusViewLockScreen.OnLockViewChange {

    public static final String TAG = "lockservice";
    /**
     * Static cache of the decoded wallpaper, shared by every instance. retrieveLockScreenWallpaper
     * fills it and reuses it while it stays non-null, so the wallpaper is decoded only once.
     */
    public static Bitmap wallpaperBitmap;
    /**
     * Tolerance in pixels used at ACTION_DOWN to decide whether a touch may start an unlock
     * gesture.
     */
    private final float LOCK_OPEN_OFFSET_VALUE = 30;
    RelativeLayout id_layout_lockview;
    /**
     * Avatar decoded from the stored path. It is kept between displays and decoded again only
     * after settingLockView has set it back to null because no avatar is stored.
     */
    public Bitmap bitmapAvatar;
    /* -- public end -- */
    /* -- private start -- */
    private Context mContext;
    /**
     * Both this and mLockScreenView are set in initLockScreenView and kept after hideLockScreen,
     * so the next show first removes the old view if it is still attached.
     */
    private WindowManager mWindowManager;
    private View mLockScreenView;
    /**
     * Screen size in pixels and its halves, filled at the end of settingLockView. Each half sets
     * how many steps a fade-restore loop runs.
     */
    private int mDeviceHeight = 0, mDeviceWidth = 0;
    private int mDividerDeviceHeight = 0, mDividerDeviceWidth = 0;
    /**
     * Tells hideLockScreen and the flash button whether the torch is on. It is set to true as soon
     * as FlashTask starts, without waiting for flash.on() to return.
     */
    private boolean isTurnOnFlash = false;
    /**
     * Opacity of the home layout. Swipes lower it in 0.001 steps, each ACTION_DOWN resets it to 1,
     * and the fade-out animation starts from its current value.
     */
    private float lastAlpha = 1.0f;
    /* -- private end -- */
    /* -- lock start -- */
    private CusViewLockScreen cusLockView;
    /* -- lock end -- */
    /* -- views start -- */
    private RelativeLayout layoutLockHome, layoutLockView, layoutAvatar;
    private View ivFlashlight;
    private TextView tvCurrentTime, tvCurrentDate, tv_passincorrect;
    private ImageView imgBackground, imgFinger;
    private Button btn_forgot_password;
    private Flash flash;
    private AdView mAdView;
    private AdRequest adRequest;
    /**
     * countError counts consecutive wrong passwords up to five. timesCount is the number of
     * seconds shown during the lockout and goes back to 30 when the lockout ends.
     */
    private int countError = 0, timesCount = 30;
    private ImageButton btnBack;
    private CircleImageView ivAvatar;

    /**
     * Only stores the context and creates the Flash helper; no view exists until showLockScreen
     * gets through all its checks.
     */
    public LockScreenViewClass(Context context) {
        mContext = context;
        flash = new Flash(context);
    }

    public void showLockScreen() {
        Log.d("show_hide_lock", "showLockScreen");
        // The key is read with default true and written false at once, so only the first call gets
        // past this point until the key is written back to true. The key stays cleared even when a
        // later check returns early.
        if (!Paper.book().read("is_allow_showlock", true)) {
            return;
        }
        Paper.book().write("is_allow_showlock", false);
        // settingLockView sets 'display' to true and hideLockScreen sets it to false, so this
        // check stops a second overlay from being stacked on a visible one.
        if (!Paper.book().read("display", false)) {
            // Type 0 is the swipe-only lock; for it the overlay is skipped entirely when there is
            // no usable connection.
            if (Paper.book().read("type", 0) == 0) {
                if (!isNetworkConnectionAvailable()) {
                    return;
                }
            }

            boolean isPermission = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without the overlay permission addView would fail, so the settings screen for
                // this package is opened instead and nothing is shown on this call.
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                // activity.
                if (!Settings.canDrawOverlays(mContext)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + mContext.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    isPermission = false;
                }
            }

            if (isPermission) {
                initLockScreenView();
            }
        }
    }

    /**
     * Turns the torch off if this class turned it on, detaches the overlay and sets 'display' to
     * false so showLockScreen can show it again. Each step catches its own exception, so the flag
     * write is still reached.
     */
    public void hideLockScreen() {
        try {
            if (flash != null && isTurnOnFlash) {
                flash.off();
                isTurnOnFlash = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mWindowManager != null && mLockScreenView != null) {
            try {
                // removeView throws when the view is not attached, for example on a second hide.
                // The catch stops that error from going any further.
                mWindowManager.removeView(mLockScreenView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Paper.book().write("display", false);
    }

    /**
     * Returns true only when the active network is connected or connecting. It returns false when
     * there is no active network or the network is in any other state.
     */
    boolean isNetworkConnectionAvailable() {

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork == null) return false;

        NetworkInfo.State state = activeNetwork.getState();

        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) return true;

        return false;
    }

    private void initLockScreenView() {
        // create the parameters of the window frame
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

        // Full-screen translucent window. Its type is TYPE_APPLICATION_OVERLAY from Android 8.0
        // and TYPE_PHONE before that. FLAG_NOT_FOCUSABLE keeps key input away from the overlay
        // while touches still reach it, and FLAG_LAYOUT_IN_SCREEN lays it out over the whole
        // screen.
        final WindowManager.LayoutParams lockScreenWindowParam = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                windowType,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ,
                PixelFormat.TRANSLUCENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the window draw behind the system bars on Android 5.0 and later.
            lockScreenWindowParam.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }

        // Removes the previous overlay first so repeated calls leave no earlier window on screen.
        // Errors here are only logged.
        if (mLockScreenView != null && mWindowManager != null) {
            try {
                if (isAttachedToWindow()) {
                    mWindowManager.removeView(mLockScreenView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // Inflated with a null parent, so the window params above size the root view.
        mLockScreenView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.lock_view_lock_screen_new, null);

        // The root never consumes a touch itself; gestures are handled by the listeners that
        // settingLockView puts on child views.
        mLockScreenView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // If addView throws, settingLockView never runs and 'display' stays false.
        mWindowManager.addView(mLockScreenView, lockScreenWindowParam);

        settingLockView();
    }

    @SuppressLint("MissingPermission")
    private void settingLockView() {
        try {
            layoutLockHome = mLockScreenView.findViewById(R.id.lockscreen_forground_layout);
            layoutLockView = mLockScreenView.findViewById(R.id.lockscreen_password_layout);
            ivFlashlight = mLockScreenView.findViewById(R.id.item_flash);
            tvCurrentTime = mLockScreenView.findViewById(R.id.timeCurrent);
            tvCurrentDate = mLockScreenView.findViewById(R.id.dayCurrent);
            imgBackground = mLockScreenView.findViewById(R.id.boderLockScreen);
            cusLockView = mLockScreenView.findViewById(R.id.id_lockview);
            cusLockView.setListenerLockViewChange(this);
            tv_passincorrect = mLockScreenView.findViewById(R.id.tv_passincorrect);
            btn_forgot_password = mLockScreenView.findViewById(R.id.btn_forgot_password);
            imgFinger = mLockScreenView.findViewById(R.id.img_finger);
            mAdView = mLockScreenView.findViewById(R.id.idads);

            layoutAvatar = mLockScreenView.findViewById(R.id.idavatar);
            ivAvatar = mLockScreenView.findViewById(R.id.iv_avatar);
            btnBack = mLockScreenView.findViewById(R.id.btnBack);
            id_layout_lockview = mLockScreenView.findViewById(R.id.idlayoutpin);

            // Back returns from the password panel to the home panel. It also hides the error text
            // and the forgot-password button that passwordError may have shown.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutLockHome.setVisibility(View.VISIBLE);
                    layoutLockView.setVisibility(View.GONE);
                    btn_forgot_password.setVisibility(View.GONE);
                    tv_passincorrect.setVisibility(View.GONE);
                }
            });

            Log.d("setavatar", Paper.book().read("avatar") + " OK");

            // An absent or empty 'avatar' path hides the avatar and drops the cached bitmap, so
            // the path is decoded again when an avatar is next stored.
            if (Paper.book().read("avatar") == null || Paper.book().read("avatar").equals("")) {
                layoutAvatar.setVisibility(View.GONE);
                bitmapAvatar = null;
            } else {
                layoutAvatar.setVisibility(View.VISIBLE);
                ivAvatar.setImageResource(android.R.color.transparent);

                // The file is decoded only when nothing is cached, so the cached bitmap is reused
                // on later displays.
                if (bitmapAvatar == null) {
                    bitmapAvatar = BitmapFactory.decodeFile(new File(Paper.book().read("avatar").toString()).getAbsolutePath());

                }
                ivAvatar.setImageBitmap(bitmapAvatar);
                ivAvatar.setImageBitmap(bitmapAvatar);
            }

            Random rand = new Random();

            // nextInt() without a bound covers the whole int range, so n <= 1 holds for about half
            // of the draws: every negative value plus 0 and 1. The banner request is made only
            // then.
            int n = rand.nextInt();
            if (n <= 1) {
                adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load hides the banner so it takes up no space.
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked() {

                    }

                });

            } else {
                mAdView.setVisibility(View.GONE);
            }

            btn_forgot_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay is removed before CheckSecondPassActivity starts in a new task,
                    // so the activity is not covered by it.
                    hideLockScreen();
                    Intent iCheck = new Intent(mContext, CheckSecondPassActivity.class);
                    iCheck.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(iCheck);
                }
            });

            // Time and date are set once for each display; nothing here updates them while the
            // overlay stays up.
            tvCurrentTime.setText(TimeUtils.getCurTime());
            tvCurrentDate.setText(TimeUtils.getCurDayTime());
            ivFlashlight.setVisibility(View.VISIBLE);

            // Check to displayed finger icon
            if (Paper.book().read("enable_finger", false)) {
                imgFinger.setVisibility(View.VISIBLE);
            } else {
                imgFinger.setVisibility(View.GONE);
            }

            // Set background
            ItemMenuMain mItemMenuMain = Paper.book().read("background_new", null);
            // A stored ItemMenuMain with a nonzero iBackground is loaded through Glide as a
            // resource id. No item, or a zero value, falls back to the system wallpaper.
            if(mItemMenuMain == null || mItemMenuMain.iBackground == 0) {
                retrieveLockScreenWallpaper();
            } else {
                Glide.with(mContext).load(mItemMenuMain.iBackground).into(imgBackground);
            }

            // Type 0 gets the swipe-to-unlock listener, and every other type gets the listener
            // that opens the password panel. Both listeners are created along with this object and
            // keep their gesture state between displays.
            if (Paper.book().read("type", 0) == 0) {
                Log.d("LockType", "touchNoPassword");
                layoutLockHome.setOnTouchListener(touchNoPassword);
            } else {
                Log.d("LockType", "touchHasPassword");
                layoutLockHome.setOnTouchListener(touchHasPassword);
            }

            // The flash and camera buttons share one click listener that branches on the view id.
            ivFlashlight.setOnClickListener(mOnClickListener);
            mLockScreenView.findViewById(R.id.item_camera).setOnClickListener(mOnClickListener);

            // Get height and width of device
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            mDeviceHeight = metrics.heightPixels;
            mDeviceWidth = metrics.widthPixels;
            // The halves set the length of the restore loops in the fade methods. For example, a
            // 1080x1920 screen gives 540 and 960, so the loops run 541 and 961 steps.
            mDividerDeviceHeight = mDeviceHeight / 2;
            mDividerDeviceWidth = mDeviceWidth / 2;
            // Reached only when every step above succeeded, marking the overlay as shown.
            Paper.book().write("display", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    private void retrieveLockScreenWallpaper() {
        // The static cache is checked first, so the wallpaper service is asked only while no
        // bitmap is cached. When nothing can be obtained, the bundled background drawable is
        // loaded instead.
        if(wallpaperBitmap == null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // For 24 and later
                    ParcelFileDescriptor wallpaperParcel = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_LOCK);
                    // On Android 7.0 and later the lock-screen wallpaper file is preferred.
                    // getWallpaperFile returns null when no lock wallpaper is set, so the home
                    // wallpaper is tried next.
                    if (wallpaperParcel == null) {
                        // If no lock screen wallpaper then return the home screen wallpaper
                        wallpaperParcel = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
                    }

                    if (wallpaperParcel != null) {
                        wallpaperBitmap = BitmapFactory.decodeFileDescriptor(wallpaperParcel.getFileDescriptor());
                        // The descriptor is closed once the bitmap has been decoded from it.
                        wallpaperParcel.close();
                    }
                } else {
                    // For API 23 or less
                    wallpaperBitmap = ((BitmapDrawable)wallpaperManager.getDrawable()).getBitmap();
                }
            } catch (Exception e) {
                // Any failure here, including a ClassCastException when the drawable before 7.0 is
                // not a BitmapDrawable, leaves the cache null, so the fallback image is used.
                e.printStackTrace();
            }
        }

        if(wallpaperBitmap != null) {
            imgBackground.setImageBitmap(wallpaperBitmap);
        } else {
            Glide.with(mContext).load(R.drawable.background).into(imgBackground);
        }
    }

    /**
     * Uses View.isAttachedToWindow from API 19 on. Older versions report true, so
     * initLockScreenView still calls removeView and relies on its catch.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isAttachedToWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return mLockScreenView.isAttachedToWindow();
        }
        return true;
    }

    /**
     * Ends a sideways swipe. With 0 it restores the home layout: the loop raises alpha by 0.001
     * per step over mDividerDeviceWidth + 1 steps, then alpha is set to 1. Any other value fades
     * from lastAlpha to 0 over 500 ms and hides the overlay when the animation ends; the swipe
     * listener passes 1f.
     */
    private void optimizeForegroundLeftToRight(float lastLayoutY) {
        if (lastLayoutY == 0) {
            for (int i = mDividerDeviceWidth; i >= 0; i--) {
                lastAlpha += 0.001;
                layoutLockHome.setAlpha(lastAlpha);
            }
            // Setting alpha to 1 here makes the result exactly 1, whatever value the loop reached.
            lastAlpha = 1;
            layoutLockHome.setAlpha(lastAlpha);
        } else {
            // Starting from lastAlpha continues the fade from where the drag left it. The
            // animation only changes how the layout is drawn; hideLockScreen removes the window
            // once it ends.
            AlphaAnimation mAlphaAnimation = new AlphaAnimation(lastAlpha, 0);
            mAlphaAnimation.setDuration(500);
            mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideLockScreen();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutLockHome.startAnimation(mAlphaAnimation);
        }
    }

    /**
     * Same restore-or-fade logic, but the restore loop runs over mDividerDeviceHeight + 1 steps.
     * The upward swipe calls it with lastLayoutY, and checkPassword calls it with 1f to unlock.
     */
    private void optimizeForeground(float lastLayoutY) {
        if (lastLayoutY == 0) {
            for (int i = mDividerDeviceHeight; i >= 0; i--) {
                lastAlpha += 0.001;
                layoutLockHome.setAlpha(lastAlpha);
            }
            lastAlpha = 1;
            layoutLockHome.setAlpha(lastAlpha);
        } else {
            Log.d("lastAlpha", lastAlpha + "");
            AlphaAnimation mAlphaAnimation = new AlphaAnimation(lastAlpha, 0);
            mAlphaAnimation.setDuration(500);
            // A repeat count of 0 makes the animation run once, so hideLockScreen is called once.
            mAlphaAnimation.setRepeatCount(0);
            mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideLockScreen();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layoutLockHome.startAnimation(mAlphaAnimation);
        }
    }

    //NO PASS
    private View.OnTouchListener touchNoPassword = new View.OnTouchListener() {
        // Gesture state for the swipe-only lock, cleared on every ACTION_UP. layoutPrevY and
        // layoutPrevX start from the device size fields, which are still 0 when this listener is
        // created. ACTION_DOWN overwrites layoutPrevY.
        private float firstTouchY = 0, firstTouchX = 0;
        private float lastLayoutY = 0, lastLayoutX = 0;
        private float layoutPrevY = mDeviceHeight, layoutPrevX = mDeviceWidth;
        private int touchMoveY = 0, touchMoveX = 0;
        private boolean isLockOpen = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking strips the pointer index, so a second finger's pointer events match no case
            // and are simply consumed.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // record the x, y coordinates of ACTION_DOWN
                    firstTouchY = event.getY();
                    firstTouchX = event.getX();
                    // A touch opens the gesture if it is no more than 30 px above the layout's
                    // current top. Failing that, it opens the gesture if it is at least 30 px from
                    // the left edge.
                    layoutPrevY = layoutLockHome.getY();
                    lastLayoutX = layoutLockHome.getX();
                    lastAlpha = 1;
                    // determining whether open the lock mode
                    if (firstTouchY >= layoutPrevY - LOCK_OPEN_OFFSET_VALUE) {
                        isLockOpen = true;
                    } else if (firstTouchX >= LOCK_OPEN_OFFSET_VALUE) {
                        isLockOpen = true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (isLockOpen) {

                        // Upward movement gives a positive value.
                        touchMoveY = (int) (firstTouchY - event.getRawY());
                        // Each upward move event lowers alpha by 0.001 while the layout's top is
                        // at or above the screen top, so 200 such events dim it to about 0.8.
                        if (layoutLockHome.getY() <= 0) {
                            if (touchMoveY > 0.0f) {
                                lastAlpha -= 0.001;
                            }
                        }
                        // Only an upward drag of more than 400 px sets lastLayoutY. The value then
                        // stays set until ACTION_UP even if the finger comes back down, and a
                        // nonzero value makes ACTION_UP fade out and unlock.
                        if (touchMoveY > 400) {
                            // move up and move value = move distance
                            lastLayoutY = -touchMoveY;
                        }

                        // Rightward movement gives a positive value.
                        touchMoveX = (int) (event.getRawX() - firstTouchX);

                        // A move event that goes both up and right lowers alpha twice, by 0.002 in
                        // total.
                        if (layoutLockHome.getX() >= 0) {
                            if (touchMoveX > 0.0f) {
                                lastAlpha -= 0.001;
                            }
                        }

                        layoutLockHome.setAlpha(lastAlpha);
                    } else {
                        // locked
                        return false;
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    // when finger is off, finish the unlock gesture
                    if (isLockOpen) {
                        Log.d(TAG, "onTouch: optimize");
                        // The sideways fade is chosen when the rightward drag is larger than the
                        // upward one and over 400 px. Right 500 and up 100 gives 400, so it fades
                        // sideways. Up 450 and right 100 gives -350, so optimizeForeground gets
                        // -450 and fades out. A drag of up 200 alone leaves lastLayoutY at 0 and
                        // restores full opacity.
                        int result = touchMoveX - touchMoveY;
                        if (result > 0 && touchMoveX > 400) {
                            optimizeForegroundLeftToRight(1f);
                        } else {
                            optimizeForeground(lastLayoutY);
                        }
                    }
                    // reset
                    isLockOpen = false;
                    // Clearing the gesture state here keeps values from one swipe out of the next.
                    firstTouchX = firstTouchY = 0;
                    layoutPrevX = layoutPrevY = 0;
                    touchMoveX = touchMoveY = 0;
                    lastLayoutX = lastLayoutY = 0f;
                    break;
            }

            // Apart from a move while no gesture is open, every event is consumed so the layout
            // keeps receiving the rest of the gesture.
            return true;
        }
    };

    //HAS PASS
    private View.OnTouchListener touchHasPassword = new View.OnTouchListener() {
        // Gesture state for the password lock types. Only vertical movement is tracked, and alpha
        // is left unchanged.
        private float firstTouchY = 0;
        private float lastLayoutY = 0;
        private float layoutPrevY = mDeviceHeight;
        private int touchMoveY = 0;
        private boolean isLockOpen = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // record the y coordinate of ACTION_DOWN
                    firstTouchY = event.getY();
                    // A touch no more than 30 px above the layout's top opens the gesture.
                    layoutPrevY = layoutLockHome.getY();

                    // determining whether open the lock mode
                    if (firstTouchY >= layoutPrevY - LOCK_OPEN_OFFSET_VALUE) {
                        isLockOpen = true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (isLockOpen) {
                        touchMoveY = (int) (firstTouchY - event.getRawY());
                        if (touchMoveY > 400) {
                            // move up and move value = move distance
                            lastLayoutY = -touchMoveY;
                        }
                    } else {
                        // locked
                        return false;
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    // when finger is off, show the password layout
                    Log.d(TAG, "onTouch: up");
                    // Any opened gesture shows the password panel on release, whatever the drag
                    // distance, including a plain tap.
                    if (isLockOpen) {

                        layoutLockHome.setVisibility(View.GONE);
                        layoutLockView.setVisibility(View.VISIBLE);
                        // For PIN_CODE the panel height is set to 400 dp, converted to pixels with
                        // the display density; at density 2.0 that is 800 px. Other types keep the
                        // height from the layout.
                        if (Paper.book().read("type", 0) == Constant.PIN_CODE) {
                            ViewGroup.LayoutParams params = id_layout_lockview.getLayoutParams();
                            params.height = (int)  TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 400, mContext.getResources()
                                            .getDisplayMetrics());
                            id_layout_lockview.setLayoutParams(params);
                        }

                        // The stored type is passed to the lock view each time the panel is
                        // revealed.
                        cusLockView.setTypeLockView(Paper.book().read("type", 0));
                    }
                    // reset
                    isLockOpen = false;
                    firstTouchY = 0;
                    layoutPrevY = 0;
                    touchMoveY = 0;
                    lastLayoutY = 0;
                    break;
            }

            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_flash) {
                // The flash toggles only on devices that report a camera flash. Turning it on runs
                // in FlashTask, off the main thread, while turning it off calls flash.off
                // directly.
                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    if (!isTurnOnFlash) {
                        new FlashTask().execute();
                        isTurnOnFlash = true;
                    } else {
                        flash.off();
                        isTurnOnFlash = false;
                    }
                }
            } else if (v.getId() == R.id.item_camera) {
                Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                iCamera.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // resolveActivity returns null when no app handles the capture intent, and then
                // nothing happens. The overlay is removed only after the camera activity has been
                // started.
                if (iCamera.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(iCamera);
                    hideLockScreen();
                }
            }
        }
    };

    /**
     * Pads the countdown number to two digits: 7 gives "07" and 12 gives "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Called by CusViewLockScreen with the entered value. An empty stored 'password' unlocks
     * without any comparison. A match resets countError and unlocks; anything else goes to
     * passwordError. Unlocking is the 500 ms fade in optimizeForeground followed by
     * hideLockScreen.
     */
    @Override
    public void checkPassword(String password) {
        if (Paper.book().read("password", "").isEmpty()) {
            optimizeForeground(1f);
            return;
        }

        if (password.equals(Paper.book().read("password", ""))) {
            countError = 0;
            optimizeForeground(1f);
        } else passwordError();
    }

    /**
     * Counts one failure. Failures one to four vibrate, show the error text and the
     * forgot-password button, then clear the input. The fifth failure clears and disables input
     * and starts the lockout.
     */
    private void passwordError() {
        countError++;
        if (countError < 5) {
            CommonUtils.normalVibration(mContext);
            tv_passincorrect.setVisibility(View.VISIBLE);
            tv_passincorrect.setText(mContext.getString(R.string.password_is_incorrect));
            btn_forgot_password.setVisibility(View.VISIBLE);
            try {
                // Blocks the thread that called checkPassword for 300 ms before the input is
                // cleared.
                Thread.sleep(300);
            } catch (Exception e) {
            }
            cusLockView.reset();
        } else {
            cusLockView.reset();
            cusLockView.setEnableInteractive(false);
            cusLockView.updateStatus(false);
            // Runs for 30000 ms with a tick every 1000 ms. Each tick puts timesCount in place of
            // "SECONDS" and then lowers it, so the text counts down from 30. onFinish clears the
            // text, sets countError to 0, sets timesCount back to 30 and enables input again.
            new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    tv_passincorrect.setText(mContext.getString(R.string.password_is_incorrect_5time)
                            .replace("SECONDS", checkDigit(timesCount)));
                    timesCount--;
                }

                public void onFinish() {
                    tv_passincorrect.setText("");
                    countError = 0;
                    timesCount = 30;
                    cusLockView.setEnableInteractive(true);
                }
            }.start();
        }
    }

    /**
     * Runs flash.on() on a background thread and passes its Boolean result to onPostExecute, which
     * leaves the UI unchanged.
     */
    public class FlashTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPostExecute(Boolean result) {
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return flash.on();
        }

    }
}
