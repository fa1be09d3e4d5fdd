/*
 * Has the same fields as AppItem: name, package name, and launcher icon as a Bitmap and a byte
 * array.
 */
package com.melveto.systemtool.booster.toolbox.model;

import android.graphics.Bitmap;

public class AppItemLock {
    public String sName;
    public Bitmap bmLauncher;
    public String sPackage;
    public byte[] byteLauncherIcon;
}
