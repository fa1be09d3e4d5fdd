package com.melveto.systemtool.booster.toolbox.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The data usage log: one row a day with the mobile and Wi-Fi bytes of that day ("data" table),
 * and the per-app figures that DBHelperApp reads ("apps" table).
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "data_usage.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Dates are stored as "yyyy/MM/dd", so comparing the text compares the days.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    private String cycleStart = "";
    private String cycleEnd = "";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE data (date TEXT PRIMARY KEY, mobile INTEGER, wifi INTEGER)");
        db.execSQL("CREATE TABLE apps (_id INTEGER PRIMARY KEY, uid INTEGER, package TEXT, time INTEGER, usage INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Records of the cycle that holds today: from the last cycle start day (this month's, or last
     * month's when that day has not come yet) up to today. Columns: date, mobile bytes, Wi-Fi bytes.
     */
    public Cursor getThisCycleRecords(int cycleStartDay) {
        Calendar today = Calendar.getInstance();
        Calendar start = (Calendar) today.clone();
        if (today.get(Calendar.DAY_OF_MONTH) < cycleStartDay) {
            start.add(Calendar.MONTH, -1);
        }
        start.set(Calendar.DAY_OF_MONTH, Math.min(cycleStartDay, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
        cycleStart = dateFormat.format(start.getTime());
        cycleEnd = dateFormat.format(today.getTime());
        return getReadableDatabase().rawQuery("SELECT date, mobile, wifi FROM data WHERE date >= ? AND date <= ? ORDER BY date",
                new String[]{cycleStart, cycleEnd});
    }

    /**
     * The window of the last getThisCycleRecords call, as "start - end".
     */
    public String getCycleRange() {
        return cycleStart + " - " + cycleEnd;
    }

    /**
     * Deletes every stored record.
     */
    public void reset() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("data", null, null);
        db.delete("apps", null, null);
    }
}
