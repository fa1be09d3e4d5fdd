package com.melveto.systemtool.booster.toolbox.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One entry of the junk scan: an app with its size, or a group whose children are such apps.
 * Entries order by size, so a sort followed by a reverse puts the largest first.
 */
public class JunkInfo implements Comparable<JunkInfo> {
    public String name;
    public String mPackageName;
    public long mSize;
    public Drawable mIcon;
    public boolean mIsChild;
    public boolean mIsVisible;
    public ArrayList<JunkInfo> mChildren = new ArrayList<>();

    @Override
    public int compareTo(JunkInfo another) {
        return Long.compare(mSize, another.mSize);
    }
}
