/*
 * Shows a full-screen lock overlay above other apps from a long-running service, and polls an
 * app-lock check in the background. Shared state lives in the Paper book under keys such as "type"
 * (lock type, 0 meaning none), "display" (whether the overlay is attached), "is_allow_showlock"
 * and "password". Showing runs showLockScreen, then configFullScreenDevice, initView and
 * attachLockScreenView, and finally settingLockView, which binds the widgets and picks a touch
 * listener by lock type. Unlocking goes through a swipe or through checkPassword; both reach
 * optimizeForeground, which fades the layout out and calls detachLockScreenView when the fade
 * ends. Broadcasts and service teardown also call detachLockScreenView.
 */
package com.mellefen.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mellefen.applock.MainActivity2;
import com.mellefen.applock.Manifest;
import com.mellefen.applock.R;
import com.mellefen.flashlight.Flash;
import com.mellefen.processappslock.LockService;
import com.mellefen.ui.CheckSecondPassActivity;
import com.mellefen.utils.CommonUtils;
import com.melveto.systemtool.booster.toolbox.model.ItemMenuMain;
import com.mellefen.utils.TimeUtils;
import com.mellefen.view.CusViewLockScreen;

import io.paperdb.Paper;

/**
 * Implements OnLockViewChange so the embedded CusViewLockScreen can hand entered passwords back to
 * checkPassword; settingLockView registers this service as its listener.
 */
public class LockScreenViewService4 extends Service implements CusViewLockScreen.OnLockViewChange {

    /**
     * The action the receiver registered in onCreate filters on; the "SHOWLOCK" and
     * "PHONE_RECEIVE" extras then decide between showing and hiding.
     */
    public static String BROADCAST_ACTION = "SHOW_HIDE";
    public static String BROADCAST_ACTION_PHONE_CALL_RECEIVE = "SHOW_HIDE_PHONE_RECEIVE";
    MyBroadCastToShowLockReceiver myBroadCastReceiver;
    /**
     * onCreate and onStartCommand both pass this id to startForeground, so a repeated call updates
     * the same notification instead of posting a second one.
     */
    private static final int NOTIFICATION_ID = 9999;
    private ImageView imgBackground;
    private View mLockScreenView, ivFlashlight, ivCamera;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private TextView tvCurrentTime, tvCurrentDate, tv_passincorrect;
    /**
     * Pixel margin for the ACTION_DOWN tests in both touch listeners.
     */
    private final float LOCK_OPEN_OFFSET_VALUE = 30;
    private LayoutInflater mInflater;
    private BroadcastReceiver mLockscreenReceiver;
    private boolean mIsSoftKeyEnable = false;
    /**
     * Filled in by settingLockView from the display metrics; each divider is half the matching
     * size, for example 2340 high gives 1170.
     */
    private int mDeviceHeight = 0, mDeviceWidth = 0, mDividerDeviceHeight = 0;
    private int mDividerDeviceWidth = 0;
    /**
     * Holds the startId of the latest onStartCommand call.
     */
    private int mServiceStartId = 0;
    /** Polls the app lock; one per service, stopped with it. */
    private Thread pollThread;
    public static final String TAG = "lockservice";
    private RelativeLayout rlBackground;
    private Flash flash;
    private boolean isTurnOnFlash = false;
    private int lockType;
    private Context mContext;
    /**
     * Static, so a wallpaper loaded once is reused by every later settingLockView call and by any
     * later instance of the service in the same process.
     */
    public static Drawable wallpaperDrawable;
    CusViewLockScreen cusLockView;
    private TextView tvError;
    private Button btn_forgot_password;
    private LinearLayout layoutReset;
    private EditText edtEmail;
    private ImageView imgFinger;
    private AdView mAdView;
    public AdRequest adRequest;

    /**
     * Returning null means clients cannot bind; the service runs only through start calls.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind: ");
        return null;
    }

    /**
     * On Android O and later the foreground notification is posted before anything else, which
     * keeps the service allowed to run in the background. The two receivers and the Flash helper
     * are then set up, and the overlay is shown at once.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mContext = LockScreenViewService4.this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists with the same values does nothing, so
            // repeating this in onStartCommand does no harm.
            mNM.createNotificationChannel(new NotificationChannel("com.mellefen.applock", "Channel", NotificationManager.IMPORTANCE_LOW));
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            Notification notification = new Notification.Builder(this, "com.mellefen.applock")
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(getString(R.string.notification_title))
                    .setTicker(getString(R.string.notification_content))
                    .setOngoing(false).setLargeIcon(largeIcon).setAutoCancel(true).build();
            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity2.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Apps targeting Android 12 or later must mark each PendingIntent as mutable or
            // immutable; this one opens MainActivity2 and clears any activities above it.
            notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            startForeground(NOTIFICATION_ID, notification);

        }
        myBroadCastReceiver = new MyBroadCastToShowLockReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        // From Android 13 a context-registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadCastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only holders of this app's signature permission can send to it
            registerReceiver(myBroadCastReceiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }

        // observe screen off
        mLockscreenReceiver = new OnOffReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered without a permission or export flag; OnOffReceiver is only created and
        // registered here.
        registerReceiver(mLockscreenReceiver, mFilter);
        flash = new Flash(mContext);
        showLockScreen();
        // Setting the flag here makes the onStartCommand that follows creation skip building a
        // second notification, because onCreate has just posted one.
        isShowNotification = true;
    }

    /**
     * Every call after the first start reposts the foreground notification, since the flag is
     * cleared at the end of each call. For example, start one skips it because onCreate posted it;
     * start two sees false and posts it again under the same id.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        mServiceStartId = startId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isShowNotification) {
                NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                mNM.createNotificationChannel(new NotificationChannel("com.mellefen.applock", "Channel", NotificationManager.IMPORTANCE_LOW));
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Notification notification = new Notification.Builder(this, "com.mellefen.applock")
                        .setContentTitle(getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(getString(R.string.notification_title))
                        .setTicker(getString(R.string.notification_content))
                        .setOngoing(false).setLargeIcon(largeIcon).setAutoCancel(true).build();
                Intent notificationIntent = new Intent(getApplicationContext(), MainActivity2.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                startForeground(NOTIFICATION_ID, notification);
            }
        }
        isShowNotification = false;
        // Only one poll thread exists per service instance; later start commands return here and
        // leave the running thread alone.
        if (pollThread != null) return START_STICKY;
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LockService lockService = new LockService();
                // Poll the app lock state every 500 ms
                while (true) {
                    try {
                        Thread.sleep(500);
                        // The check runs only while a lock type is set. An interrupt from
                        // onDestroy ends the loop through the InterruptedException thrown by
                        // sleep. If the interrupt arrives during checkData, the flag stays set and
                        // the next sleep throws at once. Any other exception is printed and
                        // polling continues.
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
        pollThread.start();

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    /**
     * Order matters: the poll thread is stopped first, then the overlay is removed and "display"
     * is cleared, so a later show is not blocked by a stale flag.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (pollThread != null) pollThread.interrupt();
        detachLockScreenView();
        Paper.book().write("display", false);
        try {
            // unregisterReceiver throws if the receiver was never registered, so each call is
            // wrapped and the failure ignored.
            unregisterReceiver(myBroadCastReceiver);
        } catch (Exception e) {
            //not register
        }
        try {
            if (mLockscreenReceiver != null) {
                unregisterReceiver(mLockscreenReceiver);
            }
        } catch (Exception ex) {
            //not register
        }
        super.onDestroy();
    }

    /**
     * Show lock screen
     */
    private void showLockScreen() {
        Log.d("show_hide_lock", "showLockScreen");
        boolean isAllow = Paper.book().read("is_allow_showlock", true);
        if (isAllow) {
            Paper.book().write("is_allow_showlock", false);
            boolean isDisplay = Paper.book().read("display", false);
            if (!isDisplay) {
                // The overlay is shown unless there is no lock type and no network. For example:
                // type 0 offline gives false, type 0 online gives true, and type 2 offline gives
                // true.
                boolean isShowLockScreen = Paper.book().read("type", 0) == 0 && !isNetworkConnectionAvailable() ? false : true;
                if (isShowLockScreen) {
                    configFullScreenDevice();
                    initView();
                    attachLockScreenView();
                }
            }
        }
    }


    /**
     * Set by onCreate and cleared by each onStartCommand, as traced there.
     */
    boolean isShowNotification = false;

    /**
     * Build full screen overlay window params
     */
    private void configFullScreenDevice() {
        int windowType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, apps may draw over other apps only with TYPE_APPLICATION_OVERLAY;
            // TYPE_PHONE is used on older releases.
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        Log.d(TAG, "configFullScreenDevice: false");
        // FLAG_NOT_FOCUSABLE lets the overlay take touches without taking key focus;
        // FLAG_LAYOUT_IN_SCREEN sizes it against the whole screen, not just the area inside the
        // system decorations.
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, windowType,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
    }


    /**
     * No active network gives false; a network that is connected, or still connecting, counts as
     * available.
     */
    boolean isNetworkConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) return false;
        NetworkInfo.State network = info.getState();
        return (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING);
    }

    /**
     * Each call inflates a fresh view and replaces the old reference. With a null root, the XML
     * root's layout params are dropped, and the window uses mParams at addView.
     */
    private void initView() {
        mInflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLockScreenView = mInflater.inflate(R.layout.lock_view_lock_screen,
                null);
    }

    /**
     * On Android M and later, without overlay permission, the system settings screen for that
     * permission is opened instead, and the view is not added on this pass.
     */
    private void attachLockScreenView() {
        Log.d("LockType", "attachLockScreenView");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                addLockScreenView();
            }
        } else {
            addLockScreenView();
        }
    }

    /**
     * All three of window manager, view and params must be set, since addView fails without them.
     * The touch listener returns false so touches still reach the child views. settingLockView
     * runs after the view is in the window, and it finishes by marking "display" true.
     */
    private void addLockScreenView() {
        boolean showFlash = Paper.book().read("show_flash", false);
        Log.d("LockType", "addLockScreenView");
        if (mWindowManager != null && mLockScreenView != null && mParams != null) {
            mLockScreenView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });

            mWindowManager.addView(mLockScreenView, mParams);
            settingLockView();
        }
    }

    /**
     * Turns the flashlight off first, so a lamp left on from the overlay does not outlive it.
     * Returns true only when the view was attached and removal was tried; "display" is cleared
     * only on that path.
     */
    private boolean detachLockScreenView() {
        Log.d("show_hide_lock", "detachLockScreenView");
        try {
            if (flash != null && isTurnOnFlash) {
                flash.off();
                isTurnOnFlash = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (mWindowManager != null && mLockScreenView != null && isAttachedToWindow()) {
            Paper.book().write("display", false);
            try {
                // removeView can still throw, for example if the view left the window between the
                // check and this call, so the error is printed and the method still returns true.
                mWindowManager.removeView(mLockScreenView);
            } catch (Exception ex) {

                ex.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Before KitKat the view is assumed attached, so detach always tries removeView there and
     * relies on the catch around it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isAttachedToWindow() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return mLockScreenView.isAttachedToWindow();
        } else {
            return true;
        }
    }


    /**
     * Binds every widget of the inflated overlay and wires the ad, the forgot-password button and
     * the flash and camera buttons. It then picks the background and the touch listener by lock
     * type, and computes half-screen sizes. mLockScreenView must already be inflated, or these
     * lookups fail.
     */
    private void settingLockView() {
        lockType = Paper.book().read("type", 0);
        rlBackground = mLockScreenView.findViewById(R.id.lockscreen_forground_layout);
        ivFlashlight = mLockScreenView.findViewById(R.id.item_flash);
        ivCamera = mLockScreenView.findViewById(R.id.item_camera);
        tvCurrentTime = mLockScreenView.findViewById(R.id.timeCurrent);
        tvCurrentDate = mLockScreenView.findViewById(R.id.dayCurrent);
        imgBackground = mLockScreenView.findViewById(R.id.boderLockScreen);
        cusLockView = mLockScreenView.findViewById(R.id.id_lockview);
        cusLockView.setListenerLockViewChange(this);
        tv_passincorrect = mLockScreenView.findViewById(R.id.tv_passincorrect);
        btn_forgot_password = mLockScreenView.findViewById(R.id.btn_forgot_password);
        tvError = mLockScreenView.findViewById(R.id.tvError);
        layoutReset = mLockScreenView.findViewById(R.id.layout_reset_pass);
        edtEmail = mLockScreenView.findViewById(R.id.edt_email);
        imgFinger = mLockScreenView.findViewById(R.id.img_finger);
        mAdView = mLockScreenView.findViewById(R.id.idads);
        adRequest = new AdRequest.Builder().build();
        // On a failed load the ad view is hidden, so an empty ad box does not take up space.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });
        // Removes the overlay before starting CheckSecondPassActivity so the activity is visible.
        // NEW_TASK is required to start an activity from a service context.
        btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detachLockScreenView();
                Intent intent = new Intent(mContext, CheckSecondPassActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        tvCurrentTime.setText(TimeUtils.getCurTime());
        tvCurrentDate.setText(TimeUtils.getCurDayTime());
        ivFlashlight.setVisibility(View.VISIBLE);
        if (Paper.book().read("enable_finger", false)) {
            imgFinger.setVisibility(View.VISIBLE);
        } else {
            imgFinger.setVisibility(View.GONE);
        }
        // A stored item with a non-zero iBackground wins. Otherwise the cached wallpaper is used,
        // loaded once. On Android N and later this is the built-in lock drawable, falling back to
        // the built-in system one; on older releases it is getDrawable. The bundled background is
        // used if none of these yield a drawable.
        ItemMenuMain item = Paper.book().read("background_new", null);
        if (item != null && item.iBackground != 0) {
            Glide.with(mContext).load(item.iBackground).into(imgBackground);
        } else {
            if (wallpaperDrawable == null) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wallpaperDrawable = wallpaperManager.getBuiltInDrawable(WallpaperManager.FLAG_LOCK);
                        if (wallpaperDrawable == null) {
                            wallpaperDrawable = wallpaperManager.getBuiltInDrawable(WallpaperManager.FLAG_SYSTEM);
                        }
                    } else {
                        wallpaperDrawable = wallpaperManager.getDrawable();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (wallpaperDrawable != null)
                imgBackground.setImageDrawable(wallpaperDrawable);
            else Glide.with(mContext).load(R.drawable.background).into(imgBackground);
        }
        // Settings for lock type
        if (lockType == 0) {
            //No select lock type
            Log.d("LockType", "touchNoPassword");
            rlBackground.setOnTouchListener(touchNoPassword);
        } else {
            Log.d("LockType", "touchHasPassword");
            rlBackground.setOnTouchListener(touchHasPassword);
        }
        ivFlashlight.setOnClickListener(mOnClickListener);
        ivCamera.setOnClickListener(mOnClickListener);
        DisplayMetrics displaymetrics = mContext.getResources()
                .getDisplayMetrics();
        // For a 1080x2340 display this gives widths of 1080 and 540, and heights of 2340 and 1170.
        mDeviceHeight = displaymetrics.heightPixels;
        mDeviceWidth = displaymetrics.widthPixels;
        mDividerDeviceHeight = mDeviceHeight / 2;
        mDividerDeviceWidth = mDeviceWidth / 2;

        Paper.book().write("display", true);
    }

    /**
     * Optimus slide to open lockscreen
     *
     * @param lastLayoutY
     */
    private void optimizeForegroundLeftToRight(float lastLayoutY) {
        // Only ever called with 1 in this class, so the fade branch always runs. In the zero
        // branch the loop runs mDividerDeviceWidth + 1 times, adding 0.001 each time, and then
        // snaps alpha back to 1, leaving the overlay fully opaque.
        if (lastLayoutY == 0) {
            int mLeftDevideDeviceWidth = mDividerDeviceWidth;
            while (mLeftDevideDeviceWidth >= 0) {
                mLeftDevideDeviceWidth--;
                lastAlpha += 0.001;
                rlBackground.setAlpha(lastAlpha);
            }
            lastAlpha = 1f;
            rlBackground.setAlpha(lastAlpha);
        } else {
            // Fades from the alpha reached during the drag down to 0 over 500 ms. The overlay is
            // removed only when the animation ends, so the fade stays visible first.
            AlphaAnimation alphaAnimation = new AlphaAnimation(lastAlpha, 0);

            // set the animation duration 500 ms
            alphaAnimation.setDuration(500);


            // setting Animation Listener
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Do something when Animation Starts, not required here
                }

                // Do something when Animation Repeats, not required here
                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                // Do something when the Animation Ends
                @Override
                public void onAnimationEnd(Animation arg0) {
                    detachLockScreenView();
                    Paper.book().write("display", false);
                }

            });

            rlBackground.startAnimation(alphaAnimation);
        }
    }

    /**
     * Shared by both optimize methods and by touchNoPassword, which lowers it while dragging and
     * resets it to 1 on each ACTION_DOWN.
     */
    private float lastAlpha = 1f;

    /**
     * Optimus slide to open lockscreen
     *
     * @param lastLayoutY
     */
    private void optimizeForeground(float lastLayoutY) {
        // A lastLayoutY of 0 means the swipe never passed 400 px upward, so the overlay snaps back
        // to full opacity. The loop runs mDividerDeviceHeight + 1 times before alpha is reset to
        // 1. Any non-zero value, including the 1 passed by checkPassword, fades out and then
        // detaches.
        if (lastLayoutY == 0) {
            int mDevideDeviceHeight = mDividerDeviceHeight;
            while (mDevideDeviceHeight >= 0) {
                mDevideDeviceHeight--;
                lastAlpha += 0.001;
                rlBackground.setAlpha(lastAlpha);
            }
            lastAlpha = 1f;
            rlBackground.setAlpha(lastAlpha);
        } else {
            Log.d("lastAlpha", "" + lastAlpha);
            AlphaAnimation alphaAnimation = new AlphaAnimation(lastAlpha, 0);

            // set the animation duration 500 ms
            alphaAnimation.setDuration(500);

            // play the animation once, no repeat
            alphaAnimation.setRepeatCount(0);

            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Do something when Animation Starts, not required here
                }

                // Do something when Animation Repeats, not required here
                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                // Do something when the Animation Ends
                @Override
                public void onAnimationEnd(Animation arg0) {
                    detachLockScreenView();
                    Paper.book().write("display", false);
                }

            });


            rlBackground.startAnimation(alphaAnimation);
        }
    }

    // No password -> OnTouch
    private View.OnTouchListener touchNoPassword = new View.OnTouchListener() {
        // These initial values are taken when the service object is built, while the device sizes
        // are still 0; ACTION_DOWN sets layoutPrevY before it is read.
        private float firstTouchY = 0, firstTouchX = 0;
        private boolean isLockOpen = false;
        private float lastLayoutY = 0, lastLayoutX = 0;
        private float layoutPrevY = mDeviceHeight, layoutPrevX = mDeviceWidth;
        private int touchMoveY = 0, touchMoveX = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    firstTouchY = event.getY();
                    firstTouchX = event.getX();
                    layoutPrevY = rlBackground.getY();
                    lastLayoutX = rlBackground.getX();
                    lastAlpha = 1f;
                    // With rlBackground at y 0 the test is whether the touch y is at least -30.
                    // Any touch inside the view passes, since its local y is never negative.
                    if (firstTouchY >= (layoutPrevY - LOCK_OPEN_OFFSET_VALUE)) {
                        isLockOpen = true;
                    } else if (firstTouchX >= LOCK_OPEN_OFFSET_VALUE) {
                        isLockOpen = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isLockOpen) {
                        Log.d(TAG, "onTouch: optimize");
                        // A swipe counts as horizontal when X movement beats Y movement and passes
                        // 400 px. For example, X 500 and Y 100 fades out. X 100 and Y 500 goes to
                        // optimizeForeground with -500, which also fades. X 100 and Y 200 passes 0
                        // and snaps back.
                        if ((touchMoveX - touchMoveY) > 0 && touchMoveX > 400) {
                            optimizeForegroundLeftToRight(1);

                        } else {
                            optimizeForeground(lastLayoutY);

                        }
                    }
                    // All gesture state is cleared so the next ACTION_DOWN starts fresh; lastAlpha
                    // is left for the running fade.
                    isLockOpen = false;
                    firstTouchY = 0;
                    firstTouchX = 0;
                    layoutPrevY = 0;
                    layoutPrevX = 0;
                    touchMoveY = 0;
                    touchMoveX = 0;
                    lastLayoutY = 0;
                    lastLayoutX = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isLockOpen) {
                        // Mixes the view-local start y with the screen-raw current y. Upward
                        // movement is positive: down at 1500 and now at raw 1000 gives 500.
                        touchMoveY = (int) (firstTouchY - event.getRawY());
                        if (rlBackground.getY() <= 0) {
                            if (touchMoveY > 0) {
                                lastAlpha -= 0.001;
                            }
                        }
                        if (touchMoveY > 400) {
                            // Set only once the upward drag passes 400 px, and not cleared within
                            // the gesture. A swipe that went past 400 and then came back still
                            // fades out on release.
                            lastLayoutY = -(touchMoveY);
                        }
                        touchMoveX = (int) (event.getRawX() - firstTouchX);
                        if (rlBackground.getX() >= 0) {
                            if (touchMoveX > 0) {
                                lastAlpha -= 0.001;
                            }
                        }
                        rlBackground.setAlpha(lastAlpha);
                    } else {
                        // Returning false for gestures not armed on ACTION_DOWN leaves the move
                        // unconsumed.
                        return false;
                    }
                    break;
            }
            return true;
        }
    };

    // Has password -> OnTouch
    private View.OnTouchListener touchHasPassword = new View.OnTouchListener() {
        private float firstTouchY = 0;
        private boolean isLockOpen = false;
        private float lastLayoutY = 0;
        // Built at construction like the no-password listener, so it starts at 0 and is set on
        // ACTION_DOWN before use.
        private float layoutPrevY = mDeviceHeight;
        private int touchMoveY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    firstTouchY = event.getY();
                    layoutPrevY = rlBackground.getY();
                    if (firstTouchY >= (layoutPrevY - LOCK_OPEN_OFFSET_VALUE)) {
                        isLockOpen = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "onTouch: up");
                    // Any armed release, however short, makes cusLockView show its input for the
                    // current lock type. The overlay is not dismissed here; dismissal comes
                    // through checkPassword.
                    if (isLockOpen) {
                        cusLockView.setTypeLockView(lockType);
                    }
                    isLockOpen = false;
                    firstTouchY = 0;
                    layoutPrevY = 0;
                    touchMoveY = 0;
                    lastLayoutY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isLockOpen) {
                        touchMoveY = (int) (firstTouchY - event.getRawY());
                        if (touchMoveY > 400) {
                            lastLayoutY = -(touchMoveY);
                        }
                    } else {
                        return false;
                    }
                    break;
            }
            return true;
        }
    };

    // Lock screen views -> Lock view item
    private int countError = 0;
    private int timesCount = 30;

    @Override
    public void checkPassword(String password) {
        // With no stored password, any input unlocks. Otherwise the input must equal the stored
        // string exactly, and a match resets the error count before the fade-out.
        String passToCheck = Paper.book().read("password", "");
        if (passToCheck.isEmpty()) {
            optimizeForeground(1);
            return;
        }
        if (password.equals(Paper.book().read("password", ""))) {
            countError = 0;
            optimizeForeground(1);
        } else {
            passwordError();
        }
    }

    /**
     * Pads 0 to 9 to two digits, so 5 becomes "05" and 12 stays "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * The first four misses vibrate, show the error and the forgot button, and reset the lock view
     * after a 300 ms pause. On the fifth, input is disabled for 30 seconds. Each one-second tick
     * replaces "SECONDS" in the message with the padded count and then lowers it. onFinish clears
     * the text and restores the counter, the seconds value and input.
     */
    private void passwordError() {
        countError++;
        if (countError < 5) {
            CommonUtils.normalVibration(this);
            tv_passincorrect.setVisibility(View.VISIBLE);
            tv_passincorrect.setText(getString(R.string.password_is_incorrect));
            btn_forgot_password.setVisibility(View.VISIBLE);
            try {
                Thread.sleep(300);
            } catch (Exception exe) {

            }
            cusLockView.reset();
        } else {
            cusLockView.setEnableInteractive(false);
            new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    tv_passincorrect.setText(getString(R.string.password_is_incorrect_5time).replace("SECONDS", checkDigit(timesCount)));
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
     * Shows the reset form and keyboard. On the keyboard's Done action, an empty entry gets an
     * error. An entry equal to the stored "email" unlocks and clears "lock_status", "type" and
     * "password", turning the lock off. Any other entry is rejected and the field is cleared.
     * Returning true consumes every editor action.
     */
    private void resetPassword() {
        layoutReset.setVisibility(View.VISIBLE);
        edtEmail.requestFocus();
        showKeyboard(edtEmail);
        edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String email = edtEmail.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        edtEmail.setError(getString(R.string.please_email));
                    } else {
                        if (email.equals(Paper.book().read("email", ""))) {
                            optimizeForeground(1);
                            Paper.book().write("lock_status", false);
                            Paper.book().write("type", 0);
                            Paper.book().write("password", "");
                            hideKeyboard(edtEmail);
                        } else {
                            edtEmail.setError(getString(R.string.email_error));
                            edtEmail.setText("");
                            edtEmail.requestFocus();
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * A null view is ignored. SHOW_IMPLICIT requests the keyboard without forcing it.
     */
    protected void showKeyboard(View v) {
        if (v == null)
            return;

        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A null view is ignored. The window token from the view tells the input manager which
     * window's keyboard to hide.
     */
    protected void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The flash button toggles the lamp only on devices reporting a camera flash. Turning on runs
     * in FlashTask, and the flag is set right away without waiting for the result; turning off
     * calls Flash directly. The camera button starts the capture app only if one resolves, then
     * removes the overlay so the camera is visible.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.item_flash) {
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    if (!isTurnOnFlash) {
                        new FlashTask().execute();
                        isTurnOnFlash = true;
                    } else {
                        flash.off();
                        isTurnOnFlash = false;
                    }

                }
            } else if (view.getId() == R.id.item_camera) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    detachLockScreenView();
                    Paper.book().write("display", false);
                }
            }
        }
    };

    /**
     * Calls flash.on() off the main thread; onPostExecute ignores the returned result.
     */
    public class FlashTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            return flash.on();
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
    }

    /**
     * Receiver lockscreen on/off
     */
    public class MyBroadCastToShowLockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.d("show_lock_Receiver", "11 onReceive() called");
                if (intent.getAction().equals(BROADCAST_ACTION)) {
                    if (intent.getExtras().getBoolean("SHOWLOCK")) {
                        Log.d("show_lock_Receiver", "2 onReceive() called: show lockscreen");
                        // Unless "PHONE_RECEIVE" is true, the current overlay is removed first, so
                        // showLockScreen builds a fresh one. With it true, an overlay still marked
                        // in "display" is kept, and showLockScreen adds no second copy.
                        if (!intent.getExtras().getBoolean("PHONE_RECEIVE"))
                            detachLockScreenView();
                        showLockScreen();
                    } else {
                        Log.d("show_lock_Receiver", "3 onReceive() called: hide lockscreen");
                        detachLockScreenView();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
