package com.bravovex.AlameryEx;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved login: one row with the credentials and the two settings flags of the home
 * screen's settings dialog (bsmh = save login, savd = fingerprint login; 0 = on, 1 = off).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "savlogin.db";
    private static final String TABLE_NAME = "savlogin";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (UName TEXT, UPsd TEXT, MobileNo TEXT, DeviceSerial TEXT, bsmh INTEGER, savd INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getAllData() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    public Cursor getAllDatasa() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    /**
     * Replaces the saved row. Only arguments 2-7 are stored: the credentials, then
     * bsmh and savd. The first and the last five arguments are not stored.
     */
    public void insertDatasav(int mode, String UName, String UPsd, String MobileNo, String DeviceSerial,
                              int bsmh, int savd, int c, int d, int e, int f, int g) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("UName", UName);
        values.put("UPsd", UPsd);
        values.put("MobileNo", MobileNo);
        values.put("DeviceSerial", DeviceSerial);
        values.put("bsmh", bsmh);
        values.put("savd", savd);
        db.delete(TABLE_NAME, null, null);
        db.insert(TABLE_NAME, null, values);
    }
}
