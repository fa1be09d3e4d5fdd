/*
 * An app with its package name, label, icon and measured cache size; every field is set once in
 * the constructor and only read afterwards.
 */
package com.melveto.systemtool.booster.toolbox.model;

import android.graphics.drawable.Drawable;

/**
 * An app whose cache ServiceClean measured, as AdapterClean lists it.
 */
public class Item {
    private String mPackageName;
    private String mAppName;
    private Drawable mIcon;
    /**
     * Stored exactly as the caller passes it; nothing here converts or sums it.
     */
    private long mCacheSize;

    public Item(String packageName, String appName, Drawable icon, long cacheSize) {
        mPackageName = packageName;
        mAppName = appName;
        mIcon = icon;
        mCacheSize = cacheSize;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getAppName() {
        return mAppName;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public long getCacheSize() {
        return mCacheSize;
    }
}
