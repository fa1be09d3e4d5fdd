/*
 * Tells whether Wi-Fi is switched on by asking the system Wi-Fi service through the application
 * context.
 */
package com.melveto.systemtool.booster.toolbox.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state checks for the device scan screen.
 */
public class ConnectivityHelper {

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service counts as Wi-Fi off.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
