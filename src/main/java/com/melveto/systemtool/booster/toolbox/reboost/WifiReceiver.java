package com.melveto.systemtool.booster.toolbox.reboost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Registered for connectivity changes; passes each one on as the local "wifi_change_notify"
 * broadcast, which ListDeviceConnectWifi answers by refreshing its Wi-Fi panel.
 */
public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("wifi_change_notify"));
    }
}
