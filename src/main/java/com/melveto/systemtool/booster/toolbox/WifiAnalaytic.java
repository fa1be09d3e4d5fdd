/*
 * Builds the screen once in onCreate, then refreshes its data in onResume. onCreate sets the
 * layout, binds the views, requests a banner ad and starts the ripple animation. onResume reads
 * the connectivity status and the stored device count each time the screen returns. The count
 * arrives only through the shared Pref key "TOTAL_DEVICE", so whatever screen writes that key
 * controls the number shown here.
 */
package com.melveto.systemtool.booster.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.helper.NetworkInfoHelper;
import com.melveto.systemtool.booster.toolbox.utils.NetworkUtils;
import com.melveto.systemtool.booster.toolbox.utils.Pref;
import com.skyfishjy.library.RippleBackground;

/**
 * Wi-Fi analyser: the network's name, the connection type as an icon and the device count of the
 * last scan. Its buttons open the device list, the optimiser and, from the status icon, the data
 * usage screen.
 */
public class WifiAnalaytic extends AppCompatActivity {
    RippleBackground rippleBackground;
    LinearLayout ln_click_ListDevice;
    TextView tv_wifi_name;
    TextView tv_total_connect_wifi;
    AdView mAdView;
    ImageView img_network_status;
    Button btn_optimize;
    LinearLayout ln_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_analaytic);
        // Binding runs after setContentView so the layout's views exist, and before the view
        // fields are first used on the lines below.
        ButterKnife.bind(this);
        mAdView.loadAd(new AdRequest.Builder().build());
        rippleBackground.startRippleAnimation();
        img_network_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WifiAnalaytic.this, ListDataActivity.class));
            }
        });
    }

    /**
     * Read on every resume, so the count the device list stores shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This one status string picks both the label and the icon, so both always agree.
        String status = NetworkUtils.getConnectivityStatus1(this);
        // With "Wifi" the label is the network's SSID; any other status, such as "3G", shows the
        // status text itself.
        tv_wifi_name.setText(status.equals("Wifi") ? new NetworkInfoHelper(this).s_SSID : status);
        // "Wifi" gives the Wi-Fi icon and "3G" the mobile icon; every other value falls through to
        // the off icon.
        img_network_status.setImageResource(status.equals("Wifi") ? R.drawable.ic_net_wifi
                : status.equals("3G") ? R.drawable.ic_net_mobile : R.drawable.ic_net_off);
        // The count is stored as text; before any value is stored the default shows "0".
        tv_total_connect_wifi.setText(Pref.getString("TOTAL_DEVICE", "0"));
    }

    void click_showlist() {
        startActivity(new Intent(this, ListDeviceConnectWifi.class));
    }

    void clickOptimizeWifi() {
        startActivity(new Intent(this, WifiOptimizeFinish.class));
    }

    void ClickBack() {
        // Closing this activity returns to the screen below it on the back stack.
        finish();
    }

    void ClickShare() {
        // Sends plain text through the system chooser, titled with the app's name.
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle(getString(R.string.app_name))
                .setText("http://play.google.com/store/apps/details?id=com.mellefen.applock")
                .startChooser();
    }
}
