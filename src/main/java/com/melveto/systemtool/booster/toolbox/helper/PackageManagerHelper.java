package com.melveto.systemtool.booster.toolbox.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package look-ups for the per-app data list.
 */
public class PackageManagerHelper {

    /**
     * The app's uid, or -1 when the package is not installed.
     */
    public static int getPackageUid(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
