/*
 * Runs as a started, sticky service that draws a full-screen lock view over other apps through the
 * WindowManager. While a lock type is stored, a worker thread asks LockService to check data every
 * half second. Settings and state live in the Paper key-value store. "type" chooses between a
 * swipe-to-dismiss screen and one that reveals a PIN, password or one of five pattern inputs.
 * "password" holds the value that entries are compared with, and "display" records whether the
 * overlay is showing so showLockScreen does not add it twice. showLockScreen builds the overlay
 * through configFullScreenDevice, initView, attachLockScreenView and settingLockView in turn;
 * detachLockScreenView removes it after a fade-out, the camera or forgot-password button, a
 * BROADCAST_ACTION broadcast, or onDestroy.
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
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.reginald.patternlockview.PatternLockView;
import com.mellefen.applock.MainActivity2;
import com.mellefen.applock.Manifest;
import com.mellefen.applock.R;
import com.mellefen.flashlight.Flash;
import com.mellefen.manager.Constant;
import com.mellefen.processappslock.LockService;
import com.mellefen.ui.CheckSecondPassActivity;
import com.mellefen.utils.CommonUtils;
import com.melveto.systemtool.booster.toolbox.model.ItemMenuMain;
import com.mellefen.utils.TimeUtils;

import io.paperdb.Paper;

public class LockScreenViewService2 extends Service {
    /**
     * Both startForeground calls use this id, so a later call replaces the notification instead of
     * adding a second one.
     */
    private static final int NOTIFICATION_ID = 9999;
    public static final String TAG = "lockservice";

    /**
     * Action of the in-app broadcast that MyBroadCastToShowLockReceiver handles; its "SHOWLOCK"
     * extra chooses show or hide.
     */
    public static String BROADCAST_ACTION = "SHOW_HIDE";
    public static String BROADCAST_ACTION_PHONE_CALL_RECEIVE = "SHOW_HIDE_PHONE_RECEIVE";
    /**
     * Pixel tolerance used on ACTION_DOWN to decide whether a touch may start an unlock gesture.
     */
    private final float LOCK_OPEN_OFFSET_VALUE = 30.0f;
    MyBroadCastToShowLockReceiver myBroadCastReceiver;
    PatternLockView partnernLockView1,
            partnernLockView2,
            partnernLockView3,
            partnernLockView4,
            patternLockView0;
    private AdView mAdView;
    public AdRequest adRequest;
    private LayoutInflater mInflater;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private BroadcastReceiver mLockscreenReceiver;
    private Context mContext;
    private boolean mIsSoftKeyEnable = false;

    /**
     * Full screen size in pixels, read from the display metrics in settingLockView.
     */
    private int mDeviceHeight = 0;
    private int mDeviceWidth = 0;
    /**
     * Half the screen height and width; they bound the restore loops in optimizeForeground and
     * optimizeForegroundLeftToRight.
     */
    private int mDividerDeviceHeight = 0;
    private int mDividerDeviceWidth = 0;
    private int mServiceStartId = 0;
    /** Polls the app lock; one per service, stopped with it. */
    private Thread pollThread;

    /**
     * Root of the inflated overlay; initView creates it, and it is added and removed through
     * mWindowManager.
     */
    private View mLockScreenView;
    private Flash flash;
    /**
     * True from the moment a flash-on task starts until flash.off() runs in the click listener or
     * in detachLockScreenView.
     */
    private boolean isTurnOnFlash = false;
    /**
     * Set at the end of onCreate so the onStartCommand that follows does not post the foreground
     * notification a second time; onStartCommand clears it again.
     */
    boolean isShowNotification = false;
    private View ivFlashlight;
    private View ivCamera;
    private TextView tvCurrentTime;
    /**
     * Value of the stored "type" key, read in settingLockView. 0 selects the swipe-only screen,
     * and touchHasPassword switches on any other value to pick the input.
     */
    private int lockType;
    private TextView tvCurrentDate;
    private ImageView imgBackground;
    private RelativeLayout rlBackground;
    private PinLockView pinLockView;
    private IndicatorDots indicatorDots;


    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind: ");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mContext = this;

        // From Android 8.0 the service runs in the foreground from onCreate on, under a
        // low-importance channel. Creating a channel again with the same id does not duplicate it,
        // so onStartCommand can repeat this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context
                    .NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "com.mellefen.applock";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel",
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(notificationChannel);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            Notification.Builder builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(getString(R.string.notification_title))
                    .setTicker(getString(R.string.notification_content))
                    .setOngoing(false)
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true);

            Notification notification = builder.build();

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity2.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // FLAG_IMMUTABLE meets the Android 12 rule that every PendingIntent states its
            // mutability. CLEAR_TOP with SINGLE_TOP reuses a running MainActivity2 when the
            // notification is tapped.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            notification.contentIntent = pendingIntent;

            startForeground(NOTIFICATION_ID, notification);
        }

        myBroadCastReceiver = new MyBroadCastToShowLockReceiver();

        IntentFilter broadCastFilter = new IntentFilter();
        broadCastFilter.addAction(BROADCAST_ACTION);
        // On Android 13 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadCastReceiver, broadCastFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only holders of this app's signature permission can send to it
            registerReceiver(myBroadCastReceiver, broadCastFilter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }

        // ACTION_SCREEN_OFF reaches only receivers registered at runtime, which is why this one is
        // registered here rather than in the manifest.
        mLockscreenReceiver = new OnOffReceiver();

        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mLockscreenReceiver, screenStateFilter);

        //init flash light
        flash = new Flash(mContext);
        //show lock screen
        showLockScreen();
        // Set after the notification above is posted; onStartCommand reads it to skip an immediate
        // repeat.
        isShowNotification = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        mServiceStartId = startId;

        // Re-posts the same foreground notification only on start commands after the first,
        // because onCreate already posted it and left isShowNotification true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isShowNotification) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context
                    .NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "com.mellefen.applock";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel",
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(notificationChannel);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            Notification.Builder builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(getString(R.string.notification_title))
                    .setTicker(getString(R.string.notification_content))
                    .setOngoing(false)
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true);

            Notification notification = builder.build();

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity2.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            notification.contentIntent = pendingIntent;

            startForeground(NOTIFICATION_ID, notification);
        }
        // Cleared so that every later start command re-posts the notification.
        isShowNotification = false;

        // Repeated start commands reuse the single polling thread; only the first one creates it.
        if (pollThread != null) return START_STICKY;
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LockService lockService = new LockService();
                // Polls every 500 ms until interrupted. checkData runs only while the stored lock
                // type is not 0, so the swipe-only setting leaves the thread idle.
                while (true) {
                    try {
                        Thread.sleep(500);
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

        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // then null, which onStartCommand never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Stops the poll thread first so checkData is not called after the service is torn down.
        if (pollThread != null) pollThread.interrupt();
        detachLockScreenView();
        // Cleared even when no view was attached, so a stale true does not block showLockScreen in
        // the next service instance.
        Paper.book().write("display", false);
        // Each unregister is wrapped because unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered.
        try {
            unregisterReceiver(myBroadCastReceiver);
        } catch (Exception e) {
        }

        try {
            if (mLockscreenReceiver != null) {
                unregisterReceiver(mLockscreenReceiver);
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private void showLockScreen() {
        Log.d("show_hide_lock", "showLockScreen");
        // The "is_allow_showlock" gate is consumed on the first pass. It is set to false before
        // anything else, so later calls show nothing until other code stores true again.
        if (Paper.book().read("is_allow_showlock", true)) {
            Paper.book().write("is_allow_showlock", false);
            // The ternary binds after ||, so the screen shows only when "display" is false and
            // either a lock type is set or a network is up. For example, display false, type 0 and
            // no connection gives false, and the overlay is skipped.
            boolean isShowLockScreen = Paper.book().read("display", false) || (Paper.book().read("type", 0) == 0 && !isNetworkConnectionAvailable()) ? false : true;
            if (isShowLockScreen) {
                // These three steps must run in this order: attaching needs mParams and
                // mWindowManager from the first step and the view from the second.
                // addLockScreenView silently does nothing if any of them is null.
                configFullScreenDevice();
                initView();
                attachLockScreenView();
            }
        }
    }

    /**
     * Builds full-screen, translucent window params and fetches the window manager. Android 8.0
     * and later allow apps only TYPE_APPLICATION_OVERLAY for overlays, so older versions get
     * TYPE_PHONE instead.
     */
    private void configFullScreenDevice() {
        int windowType = WindowManager.LayoutParams.TYPE_PHONE;
        int windowFlags = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        Log.d(TAG, "configFullScreenDevice: false");

        windowFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams
                .FLAG_DISMISS_KEYGUARD;

        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, windowType, windowFlags, PixelFormat.TRANSLUCENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Returns false when there is no active network. CONNECTING also counts as available, so a
     * link still being set up already lets showLockScreen show the swipe-only screen.
     */
    boolean isNetworkConnectionAvailable() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) return false;
        NetworkInfo.State network = info.getState();
        return (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING);

    }

    private void initView() {
        mInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's own layout params are dropped and the
        // window uses mParams instead.
        mLockScreenView = mInflater.inflate(R.layout.lock_view_lock_screen, null);
    }

    private void attachLockScreenView() {
        Log.d("LockType", "attachLockScreenView");

        // From Android 6.0, drawing over other apps needs the overlay permission. Without it, this
        // opens the system settings page for this package and returns without adding the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" +
                        getPackageName()));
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
     * Adds the overlay only after configFullScreenDevice and initView have both run. The root
     * touch listener returns false, so the root never consumes touches itself.
     */
    private void addLockScreenView() {
        Paper.book().read("show_flash", false);
        Log.d("LockType", "addLockScreenView");


        if (mWindowManager != null && mLockScreenView != null && mParams != null) {

            mLockScreenView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            mWindowManager.addView(mLockScreenView, mParams);

            // Views are bound after addView, and settingLockView ends by storing "display" as
            // true.
            settingLockView();
        }
    }

    /**
     * Turns the flashlight off first so it does not stay lit once the overlay is gone. Returns
     * true when the view was attached and removal was attempted, even if removeView failed and
     * printed the error; returns false when nothing was attached.
     */
    private boolean detachLockScreenView() {
        Log.d("show_hide_lock", "detachLockScreenView");

        try {
            if (flash != null) {
                if (isTurnOnFlash) {
                    flash.off();
                    isTurnOnFlash = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mWindowManager != null && mLockScreenView != null) {
            if (isAttachedToWindow()) {
                Paper.book().write("display", false);

                try {
                    mWindowManager.removeView(mLockScreenView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isAttachedToWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return mLockScreenView.isAttachedToWindow();
        } else {
            return true;
        }
    }

    private EditText edtPassword;
    private TextView tvError;
    private Button btn_forgot_password;
    private TextView tv_passincorrect;
    private LinearLayout layoutReset, layoutPincode;
    private EditText edtEmail;
    private ImageView imgFinger;

    /**
     * Binds every child view, starts an ad load, and sets the time, date, fingerprint icon and
     * background. It then installs the touch handler that matches lockType. It must run after
     * initView and before any touch, because the touch listeners and password methods use the
     * fields it fills.
     */
    private void settingLockView() {
        lockType = Paper.book().read("type", 0);
        rlBackground = mLockScreenView.findViewById(R.id.lockscreen_forground_layout);
        ivFlashlight = mLockScreenView.findViewById(R.id.item_flash);
        ivCamera = mLockScreenView.findViewById(R.id.item_camera);
        tvCurrentTime = mLockScreenView.findViewById(R.id.timeCurrent);
        tvCurrentDate = mLockScreenView.findViewById(R.id.dayCurrent);
        imgBackground = mLockScreenView.findViewById(R.id.boderLockScreen);
        pinLockView = mLockScreenView.findViewById(R.id.pin_lock_view);
        indicatorDots = mLockScreenView.findViewById(R.id.indicator_dots);
        layoutPincode = mLockScreenView.findViewById(R.id.layoutPincode);
        patternLockView0 = mLockScreenView.findViewById(R.id.pattern_lock_view_0);
        tv_passincorrect = mLockScreenView.findViewById(R.id.tv_passincorrect);
        partnernLockView1 = mLockScreenView.findViewById(R.id.pattern_lock_view_1);
        partnernLockView2 = mLockScreenView.findViewById(R.id.pattern_lock_view_2);
        partnernLockView3 = mLockScreenView.findViewById(R.id.pattern_lock_view_3);
        partnernLockView4 = mLockScreenView.findViewById(R.id.pattern_lock_view_4);
        btn_forgot_password = mLockScreenView.findViewById(R.id.btn_forgot_password);

        partnernLockView1.setFinishTimeout(100L);
        edtPassword = mLockScreenView.findViewById(R.id.edt_password);
        tvError = mLockScreenView.findViewById(R.id.tvError);
        layoutReset = mLockScreenView.findViewById(R.id.layout_reset_pass);
        edtEmail = mLockScreenView.findViewById(R.id.edt_email);
        imgFinger = mLockScreenView.findViewById(R.id.img_finger);
        mAdView = mLockScreenView.findViewById(R.id.idads);
        // Each call builds a new request and loads a banner; onAdFailedToLoad hides the banner so
        // a failed load leaves no blank slot.
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }
        });

        // Removes the overlay before opening CheckSecondPassActivity, because an overlay window
        // would otherwise cover the new activity.
        btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detachLockScreenView();
                Intent intent = new Intent(mContext, CheckSecondPassActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        tvCurrentTime.setText(TimeUtils.getCurTime());
        tvCurrentDate.setText(TimeUtils.getCurDayTime());
        ivFlashlight.setVisibility(View.VISIBLE);

        // The fingerprint icon only reflects the stored "enable_finger" setting.
        if (Paper.book().read("enable_finger", false)) {
            imgFinger.setVisibility(View.VISIBLE);
        } else {
            imgFinger.setVisibility(View.GONE);
        }

        // A stored ItemMenuMain with a non-zero iBackground is loaded through Glide as a resource
        // id. A null item or an iBackground of 0 falls back to the device wallpaper, then to
        // R.drawable.background.
        ItemMenuMain itemMenuMain = Paper.book().read("background_new", null);
        if (itemMenuMain == null || itemMenuMain.iBackground == 0) {
            // The wallpaper drawable is kept in a static field, so it is fetched once per process
            // and reused by later overlays, even from new service instances.
            if (wallpaperDrawable == null) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                try {
                    // From Android 7.0 the built-in lock-screen wallpaper is tried first, then the
                    // built-in system one if that returns null. Any exception leaves
                    // wallpaperDrawable null, and the bundled image is used instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wallpaperDrawable = wallpaperManager.getBuiltInDrawable(WallpaperManager.FLAG_LOCK);
                        if (wallpaperDrawable == null) {
                            wallpaperDrawable = wallpaperManager.getBuiltInDrawable(WallpaperManager.FLAG_SYSTEM);
                        }
                    } else {
                        wallpaperDrawable = wallpaperManager.getDrawable();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (wallpaperDrawable != null) {
                imgBackground.setImageDrawable(wallpaperDrawable);
            } else {
                Glide.with(mContext).load(R.drawable.background).into(imgBackground);
            }
        } else {
            Glide.with(mContext).load(itemMenuMain.iBackground).into(imgBackground);
        }


        // Type 0 means no password, so the swipe itself unlocks; any other value makes the gesture
        // reveal an input.
        if (lockType == 0) {
            Log.d("LockType", "touchNoPassword");
            rlBackground.setOnTouchListener(touchNoPassword);
        } else {
            Log.d("LockType", "touchHasPassword");
            rlBackground.setOnTouchListener(touchHasPassword);
        }

        ivFlashlight.setOnClickListener(mOnClickListener);
        ivCamera.setOnClickListener(mOnClickListener);

        // The screen size is read here, not in the field initializers, because the touch listeners
        // are built with the service object, when these fields still hold 0.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        mDeviceHeight = displayMetrics.heightPixels;
        mDeviceWidth = displayMetrics.widthPixels;
        mDividerDeviceHeight = mDeviceHeight / 2;
        mDividerDeviceWidth = mDeviceWidth / 2;

        // Marks the overlay as up for showLockScreen; detachLockScreenView writes false when it
        // removes the view.
        Paper.book().write("display", true);
    }

    /**
     * Swipe-to-unlock handler for lock type 0. A drag upward or to the right fades the foreground
     * a little on each move event. On release it either fades the overlay out and removes it, or
     * restores full opacity. Its state lives in the anonymous class; layoutPrevY and layoutPrevX
     * start as copies of the device size at construction, when that size is still 0.
     */
    private View.OnTouchListener touchNoPassword = new View.OnTouchListener() {
        private float firstTouchY = 0;
        private float firstTouchX = 0;
        private boolean isLockOpen = false;
        private float lastLayoutY = 0;
        private float lastLayoutX = 0;
        private float layoutPrevY = mDeviceHeight;
        private float layoutPrevX = mDeviceWidth;
        private int touchMoveY = 0;
        private int touchMoveX = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {


            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    firstTouchY = event.getY();
                    firstTouchX = event.getX();
                    layoutPrevY = rlBackground.getY();
                    lastLayoutX = rlBackground.getX();
                    lastAlpha = 1.0f;
                    // rlBackground normally sits at y 0, so the limit is -30 and every touch
                    // qualifies. The X test likewise accepts any touch at least 30 px from the
                    // left edge.
                    if (firstTouchY >= layoutPrevY - LOCK_OPEN_OFFSET_VALUE) {
                        isLockOpen = true;
                    } else if (firstTouchX >= LOCK_OPEN_OFFSET_VALUE) {
                        isLockOpen = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    if (isLockOpen) {
                        // Upward drag distance, positive when the finger moves up. For example,
                        // pressing at y 1200 and moving to raw y 700 gives 500.
                        touchMoveY = (int) (firstTouchY - event.getRawY());
                        if (rlBackground.getY() <= 0 && touchMoveY > 0) {
                            // Each move event lowers opacity by 0.001 for an upward drag and again
                            // for a rightward drag, so the fade depends on how many events arrive,
                            // not on the distance covered.
                            lastAlpha -= 0.001;
                        }
                        // Once the drag passes 400 px upward, lastLayoutY stays non-zero until
                        // release. That is what makes optimizeForeground fade out instead of
                        // restoring.
                        if (touchMoveY > 400) {
                            lastLayoutY = -touchMoveY;
                        }
                        touchMoveX = (int) (event.getRawX() - firstTouchX);
                        if (rlBackground.getX() >= 0 && touchMoveX > 0) {
                            lastAlpha -= 0.001;
                        }
                        rlBackground.setAlpha(lastAlpha);
                    } else {
                        return false;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {

                    if (isLockOpen) {
                        Log.d(TAG, "onTouch: optimize");

                        // A mostly rightward drag longer than 400 px dismisses. Otherwise the
                        // vertical result decides: a 500 px upward drag gives lastLayoutY -500 and
                        // fades out, while a 300 px drag leaves it 0 and restores opacity.
                        if (touchMoveX - touchMoveY > 0 && touchMoveX > 400) {
                            optimizeForegroundLeftToRight(1);
                        } else {
                            optimizeForeground(lastLayoutY);
                        }

                    }
                    // Resets all per-gesture state so the next ACTION_DOWN starts clean.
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
                }
            }
            return true;
        }
    };

    /**
     * Handler for lock types other than 0. On release after a qualifying touch, it reveals the
     * input for lockType whatever the drag distance, so a plain tap is enough.
     */
    private View.OnTouchListener touchHasPassword = new View.OnTouchListener() {
        private float firstTouchY = 0;
        private boolean isLockOpen = false;
        private float lastLayoutY = 0;
        private float layoutPrevY = mDeviceHeight;
        private int touchMoveY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    firstTouchY = event.getY();
                    layoutPrevY = rlBackground.getY();
                    if (firstTouchY >= layoutPrevY - LOCK_OPEN_OFFSET_VALUE) {
                        isLockOpen = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    if (isLockOpen) {
                        touchMoveY = (int) (firstTouchY - event.getRawY());
                        if (touchMoveY > 400) {
                            lastLayoutY = -touchMoveY;
                        }
                    } else {
                        return false;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    Log.d(TAG, "onTouch: up");

                    if (isLockOpen) {
                        // show the unlock input that matches the stored lock type
                        switch (lockType) {
                            // A lockType that matches none of these cases reveals no input.
                            case Constant.PIN_CODE:
                                initPincodeView();
                                break;
                            case Constant.PASSWORD:
                                initPasswordView();
                                break;
                            case Constant.PATTERN_0:
                                initPatternView();
                                break;
                            case Constant.PATTERN_1:
                                initPatternView1();
                                break;
                            case Constant.PATTERN_2:
                                initPatternView2();
                                break;
                            case Constant.PATTERN_3:
                                initPatternView3();
                                break;
                            case Constant.PATTERN_4:
                                initPatternView4();
                                break;
                        }
                    }
                    isLockOpen = false;
                    firstTouchY = 0;
                    layoutPrevY = 0;
                    touchMoveY = 0;
                    lastLayoutY = 0;

                    break;
                }
            }
            return true;
        }
    };


    /**
     * SHOW_IMPLICIT makes this a request the input method may ignore; a null view is skipped.
     */
    protected void showKeyboard(View edt) {
        if (edt == null)
            return;

        InputMethodManager imm =
                (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);

        imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
     */
    protected void hideKeyboard(View edt) {
        if (edt != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Current foreground opacity. touchNoPassword lowers it, and the two methods below either
     * start their fade from it or reset it to 1.
     */
    private float lastAlpha = 1.0f;

    /**
     * A non-zero argument fades rlBackground from lastAlpha to 0 over 500 ms and removes the
     * overlay when the fade ends; 0 leaves the view fully opaque. The only call in this class
     * passes 1.
     */
    private void optimizeForegroundLeftToRight(float curY) {
        if (curY == 0) {
            int tempHeight = mDividerDeviceWidth;
            while (tempHeight >= 0) {
                lastAlpha = (float) (lastAlpha + 0.001);
                rlBackground.setAlpha(lastAlpha);

                tempHeight--;
            }
            lastAlpha = 1.0f;
            rlBackground.setAlpha(lastAlpha);
        } else {
            // The overlay is removed in onAnimationEnd rather than at once, so the fade is visible
            // first.
            AlphaAnimation animation1 = new AlphaAnimation(lastAlpha, 0);
            animation1.setDuration(500);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    detachLockScreenView();
                    Paper.book().write("display", false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rlBackground.startAnimation(animation1);
        }
    }

    /**
     * Same contract as optimizeForegroundLeftToRight, with the loop bounded by half the screen
     * height. checkPassword and resetPassword pass 1 to unlock; touchNoPassword passes the upward
     * offset, which is 0 after a short drag.
     */
    private void optimizeForeground(float curY) {
        if (curY == 0) {
            int tempHeight = mDividerDeviceHeight;
            while (tempHeight >= 0) {
                lastAlpha = (float) (lastAlpha + 0.001);
                rlBackground.setAlpha(lastAlpha);
                tempHeight--;
            }
            lastAlpha = 1.0f;
            rlBackground.setAlpha(lastAlpha);
        } else {
            Log.d("lastAlpha", "" + lastAlpha);
            AlphaAnimation animation1 = new AlphaAnimation(lastAlpha, 0);
            animation1.setDuration(500);
            animation1.setRepeatCount(0);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    detachLockScreenView();
                    Paper.book().write("display", false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rlBackground.startAnimation(animation1);
        }
    }


    /**
     * Shows the PIN pad and sets a fresh listener each time the input is revealed, replacing the
     * previous one; each digit change vibrates lightly.
     */
    private void initPincodeView() {
        if (layoutPincode.getVisibility() != View.VISIBLE) {
            layoutPincode.setVisibility(View.VISIBLE);
        }
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                CommonUtils.lightVibration(LockScreenViewService2.this);
                // The check waits 250 ms on the main thread so the last dot and the vibration show
                // before the pad is reset or the overlay fades.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPassword(pin);
                    }
                }, 250);

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                CommonUtils.lightVibration(LockScreenViewService2.this);
            }
        });

        pinLockView.attachIndicatorDots(indicatorDots);
    }


    /**
     * The pattern 0 to 4 setup methods differ only in which view they use. Each replaces that
     * view's callback and passes the drawn pattern's string to checkPassword 200 ms later.
     */
    private void initPatternView() {
        if (patternLockView0.getVisibility() != View.VISIBLE) {
            patternLockView0.setVisibility(View.VISIBLE);
        }

        patternLockView0.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(PatternLockView.Password password) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkPassword(password.string);
                    }
                }, 200);

                return 1;
            }
        });


    }

    private void initPatternView1() {
        if (partnernLockView1.getVisibility() != View.VISIBLE) {
            partnernLockView1.setVisibility(View.VISIBLE);
        }

        partnernLockView1.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(PatternLockView.Password password) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkPassword(password.string);
                    }
                }, 200);

                return 1;
            }
        });


    }

    private void initPatternView2() {
        if (partnernLockView2.getVisibility() != View.VISIBLE) {
            partnernLockView2.setVisibility(View.VISIBLE);
        }

        partnernLockView2.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(PatternLockView.Password password) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkPassword(password.string);
                    }
                }, 200);

                return 1;
            }
        });


    }

    private void initPatternView3() {
        if (partnernLockView3.getVisibility() != View.VISIBLE) {
            partnernLockView3.setVisibility(View.VISIBLE);
        }

        partnernLockView3.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(PatternLockView.Password password) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkPassword(password.string);
                    }
                }, 200);

                return 1;
            }
        });


    }

    private void initPatternView4() {
        if (partnernLockView4.getVisibility() != View.VISIBLE) {
            partnernLockView4.setVisibility(View.VISIBLE);
        }

        partnernLockView4.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(PatternLockView.Password password) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkPassword(password.string);
                    }
                }, 200);

                return 1;
            }
        });


    }

    /**
     * Reveals the text field and asks for the keyboard. Done checks the typed text; every other
     * editor action is consumed with no effect.
     */
    private void initPasswordView() {
        if (edtPassword.getVisibility() != View.VISIBLE) {
            edtPassword.setVisibility(View.VISIBLE);
        }
        edtPassword.requestFocus();
        showKeyboard(edtPassword);

        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkPassword(edtPassword.getText().toString());
                }

                return true;
            }
        });

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Vibrates on every text change, including the setText("") that passwordError uses
                // to clear the field.
                CommonUtils.lightVibration(LockScreenViewService2.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Hides only the first visible input in this order and then returns. It exits early only when
     * all three checked fields are null.
     */
    private void hideAllView() {
        if (patternLockView0 == null && layoutPincode == null && edtPassword == null) return;
        if (patternLockView0.getVisibility() == View.VISIBLE) {
            patternLockView0.setVisibility(View.GONE);
            return;
        }
        if (partnernLockView1.getVisibility() == View.VISIBLE) {
            partnernLockView1.setVisibility(View.GONE);
            return;
        }
        if (partnernLockView2.getVisibility() == View.VISIBLE) {
            partnernLockView2.setVisibility(View.GONE);
            return;
        }
        if (partnernLockView3.getVisibility() == View.VISIBLE) {
            partnernLockView3.setVisibility(View.GONE);
            return;
        }
        if (partnernLockView4.getVisibility() == View.VISIBLE) {
            partnernLockView4.setVisibility(View.GONE);
            return;
        }
        if (layoutPincode.getVisibility() == View.VISIBLE) {
            layoutPincode.setVisibility(View.GONE);
            return;
        }
        if (edtPassword.getVisibility() == View.VISIBLE) {
            edtPassword.setVisibility(View.GONE);
        }

    }

    /**
     * Wrong attempts since the last success or the end of the last lockout; the fifth starts a 30
     * s lockout.
     */
    private int countError = 0;

    /**
     * Seconds shown during the lockout; each tick counts it down, and the end of the timer sets it
     * back to 30.
     */
    private int timesCount = 30;


    /**
     * An empty stored password unlocks without comparing anything. Otherwise the entry must equal
     * the stored string exactly, case included; PIN digits, typed text and the pattern's string
     * form are all compared with this one key.
     */
    private void checkPassword(String password) {
        if (Paper.book().read("password", "").isEmpty()) {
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
     * Pads single digits for the countdown text: 5 becomes "05", while 12 stays "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Counts a failure and either warns the user or locks the inputs for a while.
     */
    private void passwordError() {

        countError++;
        // Attempts 1 to 4 vibrate and show the error and the forgot-password button. They then
        // pause 300 ms on the calling thread, which is the main thread here, and clear every input
        // whether it is visible or not.
        if (countError < 5) {
            CommonUtils.normalVibration(this);
            tv_passincorrect.setVisibility(View.VISIBLE);
            tv_passincorrect.setText(getString(R.string.password_is_incorrect));
            btn_forgot_password.setVisibility(View.VISIBLE);
            try {
                Thread.sleep(300);
            } catch (Exception exception) {

            }
            edtPassword.setText("");
            patternLockView0.reset();
            partnernLockView1.reset();
            partnernLockView2.reset();
            partnernLockView3.reset();
            partnernLockView4.reset();
            pinLockView.resetPinLockView();

        } else {
            // The fifth failure disables all inputs until the timer below finishes; its onFinish
            // clears the message, resets countError and timesCount, and re-enables them.
            patternLockView0.setEnabled(false);
            partnernLockView1.setEnabled(false);
            partnernLockView2.setEnabled(false);
            partnernLockView3.setEnabled(false);
            partnernLockView4.setEnabled(false);
            pinLockView.setEnabled(false);
            edtPassword.setEnabled(false);

            // Example: the fifth wrong entry sets countError to 5, so this branch runs. Each tick
            // puts timesCount, zero-padded by checkDigit, in place of "SECONDS" in the message.
            new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    tv_passincorrect.setText(getString(R.string.password_is_incorrect_5time).replace("SECONDS", checkDigit(timesCount)));
                    timesCount--;
                }

                public void onFinish() {
                    tv_passincorrect.setText("");
                    countError = 0;
                    timesCount = 30;

                    patternLockView0.setEnabled(true);
                    partnernLockView1.setEnabled(true);
                    partnernLockView2.setEnabled(true);
                    partnernLockView3.setEnabled(true);
                    partnernLockView4.setEnabled(true);
                    pinLockView.setEnabled(true);
                    edtPassword.setEnabled(true);
                }
            }.start();
        }

    }

    /**
     * Shows the email reset field. On Done, an email equal to the stored "email" fades the overlay
     * out, clears "lock_status" and "password", and sets "type" to 0. Later lock screens then use
     * the swipe-only handler, and checkPassword unlocks on any entry. An empty entry or a mismatch
     * shows an error and keeps the overlay.
     */
    private void resetPassword() {
        layoutReset.setVisibility(View.VISIBLE);
        edtEmail.requestFocus();
        showKeyboard(edtEmail);

        edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
     * Process-wide wallpaper cache; null means it has not been loaded yet or loading failed.
     */
    public static Drawable wallpaperDrawable;

    /**
     * Handles the overlay's flashlight and camera shortcuts; the flashlight acts only on devices
     * that report a camera flash.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_flash) {
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    // isTurnOnFlash is set as soon as the task starts, before flash.on() completes
                    // in the background, so a quick second tap calls flash.off().
                    if (!isTurnOnFlash) {
                        new FlashTask().execute();
                        isTurnOnFlash = true;
                    } else {
                        flash.off();
                        isTurnOnFlash = false;
                    }
                }
            } else if (v.getId() == R.id.item_camera) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The camera opens only when some app can handle the capture intent; the overlay
                // is then removed so it does not cover the camera.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(cameraIntent);
                    detachLockScreenView();
                    Paper.book().write("display", false);
                }
            }
        }
    };


    /**
     * Shows or hides the overlay on BROADCAST_ACTION. A show request first removes the current
     * overlay, which sets "display" to false so showLockScreen can add a fresh one. With
     * "PHONE_RECEIVE" true the current overlay is kept, and showLockScreen adds no second one
     * while "display" is true. Missing extras raise a NullPointerException, which the catch
     * prints.
     */
    public class MyBroadCastToShowLockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.d("show_lock_Receiver", "11 onReceive() called");
                if (intent.getAction().equals(BROADCAST_ACTION)) {
                    if (intent.getExtras().getBoolean("SHOWLOCK")) {
                        Log.d("show_lock_Receiver", "2 onReceive() called: show lockscreen");
                        if (!intent.getExtras().getBoolean("PHONE_RECEIVE")) {
                            detachLockScreenView();
                        }
                        showLockScreen();
                    } else {
                        Log.d("show_lock_Receiver", "3 onReceive() called: hide lockscreen");
                        detachLockScreenView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs flash.on() on a background thread; onPostExecute does nothing with the result.
     */
    public class FlashTask extends AsyncTask<Void, Void, Boolean> {

        public FlashTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return flash.on();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

}
