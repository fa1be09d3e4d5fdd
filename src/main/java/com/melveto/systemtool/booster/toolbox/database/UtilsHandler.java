package com.melveto.systemtool.booster.toolbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The history of opened files and folders, newest first, kept in a small database.
 */
public class UtilsHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "utilities.db";
    private static final String TABLE_HISTORY = "history";
    private static final String COLUMN_PATH = "path";

    public UtilsHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PATH + " TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Puts the path at the top of the history, once.
     */
    public void addHistory(String path) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_HISTORY, COLUMN_PATH + " = ?", new String[]{path});
        ContentValues values = new ContentValues();
        values.put(COLUMN_PATH, path);
        db.insert(TABLE_HISTORY, null, values);
    }

    public ArrayList<String> getHistoryList() {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_HISTORY, new String[]{COLUMN_PATH},
                null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
