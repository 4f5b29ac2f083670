/*
 * Stores scan history rows in the SQLite table history_table of Data.db, creating it on first open
 * and rebuilding it empty on any version change. Each method opens the database through
 * getWritableDatabase, so callers can start with any method. The query methods hand back open
 * cursors, newest row first, which the caller must close.
 */
package com.alvifen.codescanner.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Keep;

@Keep
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Data.db";
    public static final String TABLE_NAME = "history_table";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "TIME";
    public static final String COL_3 = "TYPE";
    public static final String COL_4 = "DATA";
    public static final String COL_5 = "VISIBLEDATA";

    public DatabaseHelper(Context context) {
        // Version 3; raising this number runs onUpgrade, which discards all stored history.
        super(context, DATABASE_NAME, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME +" (ID INTEGER PRIMARY KEY AUTOINCREMENT, TIME TEXT, TYPE TEXT, DATA TEXT, VISIBLEDATA TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: the table is dropped and onCreate builds it again with the
        // current columns.
        db.execSQL("DROP TABLE  IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns the new row's ID, or -1 when SQLite reports an insert failure; ID is left out so
     * AUTOINCREMENT assigns it.
     */
    public Long insertData(String time,String type,String data,String visibleData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,time);
        contentValues.put(COL_3,type);
        contentValues.put(COL_4,data);
        contentValues.put(COL_5,visibleData);
        return db.insert(TABLE_NAME, null, contentValues);
    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAME+" ORDER BY ID DESC",null);
        return res;
    }
    public Cursor getSearchData(String data) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A substring match on DATA. % and _ in the text still act as LIKE wildcards, and ASCII
        // letters match case-insensitively.
        Cursor res = db.rawQuery("select * from "+TABLE_NAME+" WHERE "+COL_4+" LIKE ? ORDER BY ID DESC",new String[] {"%"+data+"%"});
        return res;
    }

    public Integer deleteData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,"ID = ?",new String[] {id});
    }

    public Integer deleteData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Passing "1" as the where clause removes every row and makes delete return how many were
        // removed, 0 for an empty table.
        return db.delete(TABLE_NAME,"1",null);
    }
}
