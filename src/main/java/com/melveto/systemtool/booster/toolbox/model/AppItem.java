/*
 * Plain holder for an app's name, its package name and its launcher icon, stored as both a Bitmap
 * and bytes.
 */
package com.melveto.systemtool.booster.toolbox.model;

import android.graphics.Bitmap;

public class AppItem {
    public String sName;
    public Bitmap bmLauncher;
    public String sPackage;
    public byte[] byteLauncherIcon;
}
