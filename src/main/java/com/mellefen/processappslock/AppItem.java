/*
 * Holds one installed app's package, label, icon bytes and decoded icon.
 */
package com.mellefen.processappslock;

import android.graphics.Bitmap;

public class AppItem {
    public String sPackage;
    public String sName;
    public byte[] byteLauncherIcon;
    public Bitmap bmLauncher;
}
