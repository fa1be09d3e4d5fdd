package com.melveto.systemtool.booster.toolbox.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the current Wi-Fi connection once, when created: its name (without the quotes the system
 * puts around it) and its link speed.
 */
public class NetworkInfoHelper {
    public String s_SSID;
    private int linkSpeed;

    public NetworkInfoHelper(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        s_SSID = info.getSSID();
        if (s_SSID != null && s_SSID.length() > 1 && s_SSID.startsWith("\"") && s_SSID.endsWith("\"")) {
            s_SSID = s_SSID.substring(1, s_SSID.length() - 1);
        }
        linkSpeed = info.getLinkSpeed();
    }

    /**
     * Link speed in Mbps.
     */
    public int getLinkSpeed() {
        return linkSpeed;
    }
}
