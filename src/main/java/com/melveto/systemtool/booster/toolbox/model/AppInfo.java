package com.melveto.systemtool.booster.toolbox.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * An installed app as the app manager and the boost list show it: label, icon, package, where it
 * is installed and the size of its package file.
 */
public class AppInfo {
    private String packname;
    private String appName;
    private Drawable appIcon;
    private boolean inRom;
    private long pkgSize;

    public AppInfo(ApplicationInfo info, PackageManager pm) {
        packname = info.packageName;
        appName = info.loadLabel(pm).toString();
        appIcon = info.loadIcon(pm);
        inRom = (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
        pkgSize = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
    }

    public String getPackname() {
        return packname;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public boolean isInRom() {
        return inRom;
    }

    public long getPkgSize() {
        return pkgSize;
    }
}
