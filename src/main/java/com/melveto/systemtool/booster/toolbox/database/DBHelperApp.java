package com.melveto.systemtool.booster.toolbox.database;

import android.content.Context;
import android.database.Cursor;

/**
 * Per-app records of the data usage database.
 */
public class DBHelperApp extends DBHelper {

    public DBHelperApp(Context context) {
        super(context);
    }

    /**
     * The app's row. Columns: _id, uid, package, time, usage.
     */
    public Cursor getAppByUID(int uid) {
        return getReadableDatabase().rawQuery("SELECT _id, uid, package, time, usage FROM apps WHERE uid = ?",
                new String[]{String.valueOf(uid)});
    }
}
