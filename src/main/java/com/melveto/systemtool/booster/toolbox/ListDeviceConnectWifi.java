/*
 * Shows the current Wi-Fi network's details and lists the devices that a background scan finds.
 * onCreate binds the views, loads ads, builds the result receiver, fills the Wi-Fi panel, and then
 * starts ScanService if Wi-Fi is enabled; otherwise it opens the Wi-Fi settings screen. The
 * service reports back through LocalReceiver. State 1 updates the progress counter. Any other
 * state hands the device list to the adapter, vibrates, and 500 ms later initData shows the list.
 * While the activity is resumed, the connectivity and local "wifi_change_notify" broadcasts
 * refresh the Wi-Fi panel. Leaving by either back path opens MainActivity2, shows the interstitial
 * if it is ready, and finishes.
 */
package com.melveto.systemtool.booster.toolbox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mellefen.applock.MainActivity2;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.DeviceAdapter;
import com.melveto.systemtool.booster.toolbox.common.ResponseNetwork;
import com.melveto.systemtool.booster.toolbox.helper.ConnectivityHelper;
import com.melveto.systemtool.booster.toolbox.helper.NetworkInfoHelper;
import com.melveto.systemtool.booster.toolbox.interfaces.OnDeviceClickListener;
import com.melveto.systemtool.booster.toolbox.model.Device;
import com.melveto.systemtool.booster.toolbox.reboost.ScanResultsReceiver;
import com.melveto.systemtool.booster.toolbox.reboost.WifiReceiver;
import com.melveto.systemtool.booster.toolbox.services.ScanService;
import com.melveto.systemtool.booster.toolbox.utils.Pref;

import java.util.ArrayList;

public class ListDeviceConnectWifi extends AppCompatActivity implements ResponseNetwork {

    /**
     * Bundle key for the scan state. A value of 1 means a progress update; any other value means
     * the final device list is in the bundle.
     */
    public static final String RECEIVER_STATE = "receiver_state";

    public static final String AVAILABLE_DEVICES_LIST = "available_devices";

    /**
     * Intent extra key that carries mScanResultsReceiver to ScanService, so the service can send
     * progress and results back.
     */
    public static final String SCAN_RECEIVER = "scan_service_receiver";

    /**
     * TOTAL and PROGRESS are read only when RECEIVER_STATE is 1.
     */
    public static final String TOTAL = "progress_total";

    public static final String PROGRESS = "progress";

    //View
    @BindView(R.id.count_textview) TextView mCountTextView;
    @BindView(R.id.info_layout) LinearLayout mInfoLayout;
    @BindView(R.id.network_bssid) TextView mNetworkBssid;
    @BindView(R.id.network_ip_address) TextView mNetworkIpAddress;
    @BindView(R.id.network_speed) TextView network_speed;
    @BindView(R.id.network_name) TextView mNetworkNameTextView;
    @BindView(R.id.no_wifi) AppCompatImageView mNoWifiImage;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.img_info) ImageView img_info;
    @BindView(R.id.tv_total) TextView tv_total;
    @BindView(R.id.adView)
    AdView mAdView;

    @BindView(R.id.img_back)
    ImageView img_back;

    //Adapter

    private DeviceAdapter mAdapter;
    private LinearLayoutManager mManager;
    /**
     * Created in setupReceivers. onCreate calls that before start_scan, so the intent extra never
     * carries null on that path.
     */
    public ScanResultsReceiver mScanResultsReceiver;
    OnDeviceClickListener mDeviceClickListener;
    /**
     * Registered for CONNECTIVITY_ACTION in onResume and unregistered in onPause, so it receives
     * broadcasts only while the activity is resumed.
     */
    public WifiReceiver mReceiver = new WifiReceiver();
    private InterstitialAd mInterstitialAd;

    /**
     * Refreshes the Wi-Fi panel on each local "wifi_change_notify" broadcast. It has the same
     * resume/pause lifetime as mReceiver.
     */
    private BroadcastReceiver mLocalReceiver = new broadcastdata(this);





    /**
     * Switches the screen to progress mode: the bar and counter are shown and the list is hidden.
     * The zero-length animations take effect at once. The counter is reset to "0 / 0", and on each
     * update the caller overwrites it right away.
     */
    private void displayProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(0)
                .repeat(0)
                .playOn(findViewById(R.id.progress_bar));
        mCountTextView.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(0)
                .repeat(0)
                .playOn(findViewById(R.id.count_textview));
        mCountTextView.setText("0 / " + "0");
        YoYo.with(Techniques.FadeOut)
                .duration(0)
                .repeat(0)
                .playOn(findViewById(R.id.recyclerView));
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Starts the 500 ms fades but sets GONE immediately, so the views disappear without waiting
     * for the fade.
     */
    private void hideProgressbar() {
        YoYo.with(Techniques.FadeOut)
                .duration(500)
                .repeat(0)
                .playOn(findViewById(R.id.progress_bar));
        mProgressBar.setVisibility(View.GONE);
        YoYo.with(Techniques.FadeOut)
                .duration(500)
                .repeat(0)
                .playOn(findViewById(R.id.count_textview));
        mCountTextView.setVisibility(View.GONE);
    }

    /**
     * Maps each scan callback to a UI change: a progress counter, a device list, or an error toast
     * that also leaves progress mode.
     */
    public class LocalReceiver implements ScanResultsReceiver.Receiver {
        final ListDeviceConnectWifi activity;

        public LocalReceiver(ListDeviceConnectWifi mainActivity) {
            activity = mainActivity;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle bundle) {
            // Any result code other than RESULT_OK is treated like a failed scan.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // State 1 means the scan is still in progress
                    if (bundle.getInt(RECEIVER_STATE) == 1) {
                        int progress = bundle.getInt(PROGRESS);
                        int total = bundle.getInt(TOTAL);
                        displayProgress();
                        int position = progress * 100 / total;
                        // For example, progress 12 with total 254 shows "12 / 254".
                        mCountTextView.setText(progress + " / " + total);
                    } else {
                        // A missing list counts as a failure, the same as a bad result code.
                        ArrayList<Device> devices = bundle.getParcelableArrayList(AVAILABLE_DEVICES_LIST);
                        if (devices != null) {
                            // The adapter gets both the list and its size. The visible rows change
                            // only when initData reattaches the adapter.
                            mAdapter.setDevices(devices);
                            mAdapter.setTotalDevices(devices.size());
                            update_recycler_view();
                        } else {
                            Toast.makeText(activity, getString(R.string.wifi_problem_system), Toast.LENGTH_SHORT).show();
                            activity.hideProgressbar();
                        }
                    }
                    break;
                default:
                    Toast.makeText(activity, getString(R.string.wifi_problem_system), Toast.LENGTH_SHORT).show();
                    activity.hideProgressbar();
                    break;
            }
        }
    }

    private void setupReceivers() {
        // The Handler is created here, during onCreate, on the UI thread.
        mScanResultsReceiver = new ScanResultsReceiver(new Handler());
        mScanResultsReceiver.setReceiver(new LocalReceiver(this));
    }


    /**
     * Passes the result receiver as an extra, which is the only link the shown code gives the
     * service back to this screen.
     */
    private void start_scan_service() {
        Intent intent = new Intent(this.getApplicationContext(), ScanService.class);
        intent.putExtra(SCAN_RECEIVER, mScanResultsReceiver);
        this.getApplicationContext().startService(intent);
    }


    /**
     * Vibrates for 1 second as the scan-finished signal, then runs initData after 500 ms.
     */
    private void update_recycler_view() {
        ((Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
        new Handler().postDelayed(new initData(this), 500);
    }


    public void bindNetworkInfo() {
        NetworkInfoHelper networkInfoHelper = new NetworkInfoHelper(getApplicationContext());
        mNetworkNameTextView.setText(networkInfoHelper.s_SSID);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        String ipAddressS = Formatter.formatIpAddress(ipAddress);
        mNetworkIpAddress.setText(ipAddressS);


        try {
            // Failures when saving the IP are only printed, so the panel still fills.
            Pref.putString("IP", ipAddressS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The BSSID view shows the connection type from getConnectivityStatus, not a BSSID.
        mNetworkBssid.setText(getConnectivityStatus(getApplicationContext()));
        network_speed.setText("("+networkInfoHelper.getLinkSpeed()+" Mbps)");
    }


    /**
     * Returns "Wifi" or "3G" by the active network's type. It returns "N/A" when there is no
     * active network or its type is neither Wi-Fi nor mobile.
     */
    public static String getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return "Wifi";

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return "3G";
        }
        return "N/A";
    }

    public void displayGoToSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * The recycler visibility is checked before it is set to GONE below. So the no-Wi-Fi image
     * appears only if the list was showing when this was called.
     */
    public void noWifi() {
        if (mRecyclerView.getVisibility() != View.GONE) {
            mNoWifiImage.setVisibility(View.VISIBLE);
        }
        mNetworkNameTextView.setText("N/A");
        mNetworkIpAddress.setText("N/A");
        mNetworkBssid.setText(getConnectivityStatus(getApplicationContext()));
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, and it must come before updateWifi touches
        // any bound view.
        setContentView(R.layout.activity_list_device_connect_wifi);
        Pref.init(this);
        ButterKnife.bind(this);

        // Item clicks do nothing.
        mDeviceClickListener = new OnDeviceClickListener() {
            @Override
            public void onItemClicked(Device device) {

            }
        };

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        setupReceivers();
        // Starts with the progress views hidden. The first progress callback shows them.
        hideProgressbar();
        updateWifi();

        mManager = new LinearLayoutManager(getApplicationContext());
        // The adapter starts with a null list and a count of 0. It is filled only by a final scan
        // result.
        mAdapter = new DeviceAdapter(null, 0, mDeviceClickListener);
        start_scan();

    }
    /**
     * Bound to img_back. It opens MainActivity2, shows the interstitial if loaded, and closes this
     * screen.
     */
    @OnClick(R.id.img_back)
    void Clickback(){
        Intent in = new Intent(ListDeviceConnectWifi.this, MainActivity2.class);
        startActivity(in);
        ListDeviceConnectWifi.this.Showads();
        ListDeviceConnectWifi.this.finish();

    }
    /**
     * Shows the interstitial only once it has loaded; otherwise it just logs.
     */
    void Showads() {
        if (this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }


    @Override
    public void launchHowTo(Device device) {

    }

    /**
     * With Wi-Fi off, no scan starts; the user is sent to Wi-Fi settings instead.
     */
    public void start_scan() {
        if (ConnectivityHelper.isWifiEnabled(getApplicationContext())) {
            start_scan_service();
        } else {
            displayGoToSettings();
        }
    }


    /**
     * Chooses between the filled Wi-Fi panel and the no-Wi-Fi state, using
     * ConnectivityHelper.isWifiEnabled.
     */
    public void updateWifi() {
        if (ConnectivityHelper.isWifiEnabled(getApplicationContext())) {
            wifiConnected();
        } else {
            noWifi();
        }
    }

    public void wifiConnected() {
        mNoWifiImage.setVisibility(View.GONE);
        bindNetworkInfo();
        mInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, new IntentFilter("wifi_change_notify"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

   /**
    * Detaching and then reattaching the layout manager and adapter makes the RecyclerView rebuild
    * every row from the adapter's new list. For example, 5 devices show "5" in tv_total and store
    * "5+" under TOTAL_DEVICE.
    */
   class initData implements Runnable {
        final ListDeviceConnectWifi activity;

        initData(ListDeviceConnectWifi mainActivity) {
            activity = mainActivity;
        }

        public void run() {
            activity.hideProgressbar();
            activity.mRecyclerView.setLayoutManager(null);
            activity.mRecyclerView.setAdapter(null);
            activity.mRecyclerView.setLayoutManager(activity.mManager);
            activity.mRecyclerView.setAdapter(activity.mAdapter);
            activity.mRecyclerView.setVisibility(View.VISIBLE);

            activity.mAdView.setVisibility(View.VISIBLE);
            activity.tv_total.setText(activity.mAdapter.getItemCount()+"");
            Pref.putString("TOTAL_DEVICE", activity.mAdapter.getItemCount()+"+");
            YoYo.with(Techniques.FadeIn)
                    .duration(500)
                    .repeat(0)
                    .playOn(activity.findViewById(R.id.recyclerView));
        }
    }

    /**
     * On each local broadcast, rebuilds the options menu and reruns updateWifi.
     */
    class broadcastdata extends BroadcastReceiver {

        final ListDeviceConnectWifi mainActivity;

        broadcastdata(ListDeviceConnectWifi mainActivity) {
            this.mainActivity = mainActivity;
        }

        public void onReceive(Context context, Intent intent) {
            mainActivity.supportInvalidateOptionsMenu();
            mainActivity.updateWifi();
        }
    }

    /**
     * Does the same as Clickback, then runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(ListDeviceConnectWifi.this, MainActivity2.class);
        startActivity(in);
        ListDeviceConnectWifi.this.Showads();
        ListDeviceConnectWifi.this.finish();
        super.onBackPressed();
    }
}
