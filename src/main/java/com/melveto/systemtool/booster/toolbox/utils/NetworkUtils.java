package com.melveto.systemtool.booster.toolbox.utils;

import android.content.Context;

import com.melveto.systemtool.booster.toolbox.ListDeviceConnectWifi;

/**
 * Connection checks for the home screen's network tile.
 */
public class NetworkUtils {

    /**
     * "Wifi", "3G", or "N/A" with no connection; the same answer as the device scan screen gives.
     */
    public static String getConnectivityStatus1(Context context) {
        return ListDeviceConnectWifi.getConnectivityStatus(context);
    }
}
