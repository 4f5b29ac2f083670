/*
 * Keeps the history of generated codes in table history_qrgen of DataQR.db, a database separate
 * from the scan history, with an IMAGE blob beside the text columns. Rows are added with
 * insertData, listed or searched newest first through cursors the caller must close, and removed
 * one at a time or all at once. A version change drops every row.
 */
package com.alvifen.codescanner.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Keep;

@Keep
public class DatabaseHelperQRGen extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "DataQR.db";
    public static final String TABLE_NAME = "history_qrgen";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "TIME";
    public static final String COL_3 = "TYPE";
    public static final String COL_4 = "DATA";
    public static final String COL_5 = "VISIBLEDATA";
    public static final String COL_6 = "IMAGE";

    public DatabaseHelperQRGen(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indexes a select * cursor returns: 0 ID, 1 TIME, 2 TYPE, 3
        // DATA, 4 VISIBLEDATA, 5 IMAGE.
        db.execSQL("create table " + TABLE_NAME +" (ID INTEGER PRIMARY KEY AUTOINCREMENT, TIME TEXT, TYPE TEXT, DATA TEXT, VISIBLEDATA TEXT, IMAGE BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE  IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    public boolean insertData(String time, String type, String data, String visibleData, byte[] image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,time);
        contentValues.put(COL_3,type);
        contentValues.put(COL_4,data);
        contentValues.put(COL_5,visibleData);
        contentValues.put(COL_6,image);
        long result = db.insert(TABLE_NAME, null, contentValues);
        // SQLiteDatabase.insert returns -1 on failure, so the new row ID is reduced to a success
        // flag.
        if(result == -1){
            return false;
        }
        else{
            return true;
        }
    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAME+" ORDER BY ID DESC",null);
        return res;
    }

    public Cursor getSearchData(String data) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The search text is wrapped as %text%, so an empty string gives %% and returns every row;
        // the text is bound as an argument rather than pasted into the SQL.
        Cursor res = db.rawQuery("select * from "+TABLE_NAME+" WHERE "+COL_4+" LIKE ? ORDER BY ID DESC",new String[] {"%"+data+"%"});
        return res;
    }

    public Integer deleteData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when no row has that ID.
        return db.delete(TABLE_NAME,"ID = ?",new String[] {id});
    }

    public Integer deleteData() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,"1",null);
    }
}
