/*
 * One row of per-app traffic; all six fields are fixed by the constructor and exposed only through
 * getters, so a changed figure needs a new Package.
 */
package com.melveto.systemtool.booster.toolbox.model;

import android.graphics.drawable.Drawable;

/**
 * One app's row in the per-app data list: its uid, label, package name, received and sent bytes,
 * and icon.
 */
public class Package {
    /**
     * The uid that NetworkStatsHelper matches against each bucket's uid when totalling one app's
     * bytes.
     */
    private int uid;
    private String appname;
    private String packageName;
    /**
     * A received byte count kept as the caller supplies it; this class neither adds nor converts
     * figures.
     */
    private long mobileWifiRx;
    private long mobileWifiTx;
    private Drawable appIcon;

    public Package(int uid, String appname, String packageName, long mobileWifiRx, long mobileWifiTx, Drawable appIcon) {
        this.uid = uid;
        this.appname = appname;
        this.packageName = packageName;
        this.mobileWifiRx = mobileWifiRx;
        this.mobileWifiTx = mobileWifiTx;
        this.appIcon = appIcon;
    }

    public int getUid() {
        return uid;
    }

    public String getAppname() {
        return appname;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getMobileWifiRx() {
        return mobileWifiRx;
    }

    public long getMobileWifiTx() {
        return mobileWifiTx;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
