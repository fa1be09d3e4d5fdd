/*
 * Keeps one password per encrypted file path in a single table. addEntry inserts or overwrites an
 * entry, findEntry looks one up and clear removes one. The first two turn a database SQLException
 * into a CryptException; clear does not catch it.
 */
package com.melveto.systemtool.booster.toolbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melveto.systemtool.booster.toolbox.exceptions.CryptException;
import com.melveto.systemtool.booster.toolbox.model.EncryptedEntry;

/**
 * The encrypted files ("<path>.kfm") and their passwords, kept in a small database.
 */
public class CryptHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "explorer.db";
    private static final String TABLE_ENCRYPTED = "encrypted";
    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_PASSWORD = "password";

    public CryptHandler(Context context) {
        // Schema version 1, so onCreate builds the table on first use.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is the primary key, so there is at most one row per file; the replace in addEntry
        // relies on this.
        db.execSQL("CREATE TABLE " + TABLE_ENCRYPTED + " (" + COLUMN_PATH + " TEXT PRIMARY KEY, "
                + COLUMN_PASSWORD + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the entry, replacing one for the same path.
     */
    public void addEntry(EncryptedEntry entry) throws CryptException {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PATH, entry.getPath());
        values.put(COLUMN_PASSWORD, entry.getPassword());
        try {
            // With CONFLICT_REPLACE, adding the same path again overwrites the old password
            // instead of failing.
            getWritableDatabase().insertWithOnConflict(TABLE_ENCRYPTED, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new CryptException();
        }
    }

    /**
     * The entry of the encrypted file at path, or null when there is none.
     */
    public EncryptedEntry findEntry(String path) throws CryptException {
        Cursor cursor;
        try {
            // Only the password is selected, because the caller already has the path.
            cursor = getReadableDatabase().query(TABLE_ENCRYPTED, new String[]{COLUMN_PASSWORD},
                COLUMN_PATH + " = ?", new String[]{path}, null, null, null);
        } catch (SQLException e) {
            throw new CryptException();
        }
        // moveToFirst is false when no row matches, which gives the null result.
        EncryptedEntry entry = cursor.moveToFirst() ? new EncryptedEntry(path, cursor.getString(0)) : null;
        // The cursor is closed on both outcomes before returning.
        cursor.close();
        return entry;
    }

    public void clear(String path) {
        // Deleting a path that has no row does nothing.
        getWritableDatabase().delete(TABLE_ENCRYPTED, COLUMN_PATH + " = ?", new String[]{path});
    }
}
