/*
 * Keeps one SharedPreferences in a static field that init sets and every getter and setter goes
 * through, so a call before init fails with a NullPointerException. Each put commits its single
 * change with apply: the new value is readable at once, while the write to disk follows in the
 * background.
 */
package com.melveto.systemtool.booster.toolbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's default preference file. init must run before any get or put;
 * LockScreenApplication runs it at start.
 */
public class Pref {

    private static SharedPreferences mPref;

    public static void init(Context ctx) {
        // The name of the package plus "_preferences" in private mode is the file default
        // preferences use, so preference screens share these values. Taking the application
        // context keeps the static field from holding a short-lived context.
        mPref = ctx.getApplicationContext().getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return mPref.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return mPref.getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return mPref.getLong(key, def);
    }

    public static String getString(String key, String def) {
        return mPref.getString(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        mPref.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }
}
