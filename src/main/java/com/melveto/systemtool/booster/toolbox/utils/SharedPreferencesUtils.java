/*
 * Keeps app settings in one private preferences file, opened under the name in NAME, and reaches
 * it in two ways. The static getters and setters use the handle cached by init, so init must run
 * first. Before init, those setters do nothing and those getters return their defaults. The
 * Context-taking pairs reopen the same file on each call, so both styles see the same entries. The
 * cached-handle getters write the default into the file when a key is absent, so a first read also
 * stores it. Every write uses commit, which saves before returning.
 */
package com.melveto.systemtool.booster.toolbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static final String NAME = "FILE_MANAGER_";
    /**
     * Stays null until init runs. While it is null the setters do nothing and the getters return
     * their defaults.
     */
    private static SharedPreferences mPref;

    /**
     * Keys for set and getCmd. Each constant carries the default that getCmd stores and returns
     * when its key is missing. The stored key string is the constant's name, since toString is not
     * overridden.
     */
    public enum Cmd {
        INIT("null");

        private String mDefault;

        Cmd(String def) {
            mDefault = def;
        }

        public String getDefault() {
            return mDefault;
        }
    }

    /**
     * Must run before the cached-handle methods, and a null ctx throws NullPointerException.
     * Calling it again just reopens the same file.
     */
    public static void init(Context ctx) {
        mPref = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Does nothing before init. key.toString() gives the constant's name, the same key getCmd
     * reads.
     */
    public static void set(Cmd key, String value) {
        if (mPref != null) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(key.toString(), value);
            edit.commit();
        }
    }

    public static String getCmd(Cmd key) {
        if (mPref == null) return key.getDefault();
        // contains checks key.name() while the write and read use toString(); the two agree
        // because Cmd does not override toString. Example: for INIT with nothing stored, the
        // string "null" is written and then read back.
        if (!mPref.contains(key.name())) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(key.toString(), key.getDefault());
            edit.commit();
        }
        // The fallback is used only if the entry is still missing after the write above.
        return mPref.getString(key.toString(), "null");
    }

    public static void setString(String key, String value) {
        // A null key is ignored rather than passed to the editor.
        if (key == null) return;
        if (mPref != null) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    public static String getString(String key) {
        // Returns null before init. A missing key is written with null and read back with a null
        // fallback, so it yields null.
        if (mPref == null) return null;
        if (!mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(key, null);
            edit.commit();
        }
        return mPref.getString(key, null);
    }

    public static String getString(String key, String def) {
        // Before init, returns def without touching storage. Otherwise a missing key is stored
        // with def, so the first default wins: getString("x", "a") on an empty file stores and
        // returns "a", and a later getString("x", "b") returns "a".
        if (mPref == null) return def;
        if (!mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(key, def);
            edit.commit();
        }
        return mPref.getString(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        if (key == null) return;
        if (mPref != null) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    public static boolean getBoolean(String key) {
        // A missing key is stored as false, so a later getBoolean(key, true) returns false, not
        // true.
        if (mPref == null) return false;
        if (!mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putBoolean(key, false);
            edit.commit();
        }
        return mPref.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        if (mPref == null) return def;
        if (!mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putBoolean(key, def);
            edit.commit();
        }
        return mPref.getBoolean(key, def);
    }

    public static void setInt(String key, int value) {
        if (key == null) return;
        if (mPref != null) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    public static int getInt(String key, int def) {
        // Same first-read rule: getInt("k", 5) on an empty file stores 5, and getInt("k", 9)
        // afterwards returns 5.
        if (mPref == null) return def;
        if (!mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putInt(key, def);
            edit.commit();
        }
        return mPref.getInt(key, def);
    }

    public static void setFloat(String key, float value) {
        if (key == null) return;
        if (mPref != null) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putFloat(key, value);
            edit.commit();
        }
    }

    public static float getFloat(String key, float def) {
        // A missing key is stored with def before reading, as in getInt.
        if (mPref == null) return def;
        if (!mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putFloat(key, def);
            edit.commit();
        }
        return mPref.getFloat(key, def);
    }

    public static boolean isShowViewTypeList(Context context) {
        // Reads through a fresh handle, so it works before init. A null context or no stored value
        // gives true, and nothing is written on a miss.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            return preferences.getBoolean("isShowViewTypeList", true);
        }
        return true;
    }

    public static void setIsShowViewTypeList(Context context, boolean value) {
        // context is dereferenced without a check, so it must not be null, unlike in the getter.
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("isShowViewTypeList", value);
        edit.commit();
    }

    public static String getTypeSort(Context context) {
        // Returns the string "0" when context is null or nothing is stored. Otherwise it returns
        // whatever setTypeSort last saved.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            return preferences.getString("TypeSort", "0");
        }
        return "0";
    }

    public static void setTypeSort(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("TypeSort", value);
        edit.commit();
    }

    public static String getDSort(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            // Reads and writes under the key "getDSort", so this value is kept apart from
            // TypeSort.
            return preferences.getString("getDSort", "0");
        }
        return "0";
    }

    public static void setDSort(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("getDSort", value);
        edit.commit();
    }

    public static boolean isShowCofirmEncrypt(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            return preferences.getBoolean("isShowCofirmEncrypt", true);
        }
        return true;
    }

    public static void setIsShowCofirmEncrypt(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("isShowCofirmEncrypt", value);
        edit.commit();
    }

    public static String getPasswordEncrypt(Context context) {
        // Returns an empty string when context is null or nothing is stored. The value is read and
        // written exactly as given.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            return preferences.getString("PasswordEncrypt", "");
        }
        return "";
    }

    public static void setPasswordEncrypt(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("PasswordEncrypt", value);
        edit.commit();
    }

    public static String getBookMark(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            return preferences.getString("BookMark", "");
        }
        return "";
    }

    public static void setBookMark(Context context, String value) {
        // Overwrites the single stored BookMark string; context must not be null.
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("BookMark", value);
        edit.commit();
    }
}
