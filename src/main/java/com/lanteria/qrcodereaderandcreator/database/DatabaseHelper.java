/*
 * Keeps scan history in one SQLite table, HISTORY, inside ScanHistory.db at schema version 1. Each
 * public method opens a writable database, does one insert, delete or full read, and closes it in
 * finally, so callers hold no connection between calls. Failures are printed and reported through
 * the return value instead of thrown: -1 for an insert, false for a delete and the rows read so
 * far for a list.
 */
package com.lanteria.qrcodereaderandcreator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.lanteria.qrcodereaderandcreator.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "ScanHistory.db";
    private static final String HISTORY = "HISTORY";
    /**
     * id integer PRIMARY KEY makes id an alias of SQLite's rowid, so inserts that leave id out get
     * a fresh id automatically.
     */
    static final String DB_CREATE = "CREATE TABLE HISTORY (\n" +
            "  id integer PRIMARY KEY,\n" +
            "  ResultType integer,\n" +
            "  ResultTitle text,\n" +
            "  DateTime text,\n" +
            "  ScanResult text\n" +
            ")";

    public DatabaseHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_CREATE);
    }

    /**
     * Left empty, so a change of DB_VERSION alters no existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Overriding with an empty body replaces SQLiteOpenHelper's default, which throws on a
     * downgrade, so an older schema version simply opens the current file.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row's id from insertOrThrow, or -1 when the insert or its setup throws.
     */
    public long createScanHistoryItem(int resultType, String resultTitle, String dateTime, String scanResult) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        long state = -1;

        ContentValues values = new ContentValues();

        try {
            values.put("ResultType", resultType);
            values.put("ResultTitle", resultTitle);
            values.put("DateTime", dateTime);
            values.put("ScanResult", scanResult);

            state = sqLiteDatabase.insertOrThrow(HISTORY, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing after every call means the next call reopens through getWritableDatabase.
            sqLiteDatabase.close();
        }

        return state;
    }

    public boolean removeHistoryItem(long id) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        boolean state = false;

        try {
            // Deleting an id that does not exist affects 0 rows and returns false, the same as a
            // failed delete.
            int rowAffected = sqLiteDatabase.delete(HISTORY, "id=?", new String[]{String.valueOf(id)});

            if (rowAffected > 0)
                state = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }

        return state;
    }

    public List<HistoryItem> getAllScanHistory() {
        List<HistoryItem> retval = new ArrayList<>();

        // Only reads here; the writable handle is the same one the other methods use.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + HISTORY, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    HistoryItem historyItem = new HistoryItem();
                    historyItem.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    historyItem.setResultType(cursor.getInt(cursor.getColumnIndex("ResultType")));
                    historyItem.setResultTitle(cursor.getString(cursor.getColumnIndex("ResultTitle")));
                    historyItem.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    historyItem.setScanResult(cursor.getString(cursor.getColumnIndex("ScanResult")));
                    // Adding at index 0 reverses the cursor order; rows read as A, B, C come back
                    // as C, B, A.
                    retval.add(0, historyItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            sqLiteDatabase.close();
        }
        return retval;
    }
}
