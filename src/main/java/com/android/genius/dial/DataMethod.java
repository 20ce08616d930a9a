/*
 * Stores dialing settings records in one SQLite table through a nested SQLiteOpenHelper, creating
 * the table on first use and recreating it on a version change. open() must run before any other
 * call, since every insert, update, delete and query uses the database handle it sets. toDBValue
 * turns a Configure.Setting into column values shared by insert and update, and both fetch methods
 * return cursors already placed on their first row.
 */
package com.android.genius.dial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataMethod {

    private static final String DB_NAME = "DialGeniusSettings.db";
    private static final String DB_TABLE = "DialGenius";
    private static final int DB_VERSION = 1;
    
    private Context mContext = null;
    
    private SQLiteDatabase mSQLiteDatabase = null;
    private DatabaseHelper mDatabaseHelper = null;

    private static final String DB_CREATE = 
        "CREATE TABLE " + DB_TABLE + " ("
    + "_id"  + " INTEGER PRIMARY KEY autoincrement,"
    + "item_name"    + " TEXT,"
    + "is_default"  + " INTEGER,"
    + "ip_number"   + " TEXT,"
    + "areacode"  + " TEXT,"
    + "is_add_areacode" + " INTEGER,"
    + "is_add_areacode_numstarted" + " TEXT,"
    + "ignore_areacode_checked" + " INTEGER,"
    + "ignore_cdma_checked" + " INTEGER" + ")";

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // A null cursor factory gives default cursors; onCreate runs only when the database
            // file does not yet exist.
            super(context, DB_NAME, null, DB_VERSION);            
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DB_CREATE);
        
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any DB_VERSION increase drops the table, so every stored setting is lost on
            // upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
            onCreate(db);
        }
        
    }
    
    public DataMethod(Context context) {
        mContext = context;
    }
    
    public void open() throws SQLException {
        mDatabaseHelper = new DatabaseHelper(mContext);
        // Creates the file, or runs onUpgrade, on first call; until then mSQLiteDatabase is null.
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
    }
    
    public void close() {
        // Needs a prior open(), as mDatabaseHelper is null before it.
        mDatabaseHelper.close();
    }
    
    /**
     * Keys must match the column names in DB_CREATE; isDispName fills the is_default column.
     */
    private ContentValues toDBValue(Configure.Setting data) {
        ContentValues value = new ContentValues();
        value.put("item_name", data.getName());
        value.put("is_default", data.isDispName());
        value.put("ip_number", data.getIPNum());
        value.put("areacode", data.getAreaCode());
        value.put("is_add_areacode", data.isAddAreaCode());
        value.put("is_add_areacode_numstarted", data.getAddAreaCodeStarted());
        value.put("ignore_areacode_checked", data.isIgnoreAreaCode());
        value.put("ignore_cdma_checked", data.getIgnoreCDMA());
        return value;
    } 
    
    public long insertData(Configure.Setting data) {
        ContentValues value = toDBValue(data);
        // Returns the new row id, or -1 when the insert fails.
        return mSQLiteDatabase.insert(DB_TABLE, "_id", value);
    }
    
    public boolean deleteData(long rowId) {
        // The row id is joined into the where clause; true when at least one row was removed.
        return mSQLiteDatabase.delete(DB_TABLE, "_id" + "=" + rowId, null) > 0;
    }
    
    public void deleteAll(){
    	Cursor cur = fetchAllIPName();
    	if(cur.moveToFirst()){
    		do {
    				// CUR_COL_ID must point at "_id" in fetchAllIPName's projection, where "_id"
    				// is column 0.
    				int rowId = cur.getInt(Configure.Setting.CUR_COL_ID);
    				mSQLiteDatabase.delete(DB_TABLE, "_id"+ "=" + rowId, null) ;
    		} while(cur.moveToNext());
    	}
    	cur.close();
    }

    public boolean updateData(long rowId, Configure.Setting data) {
        ContentValues value = toDBValue(data);
        // True only when exactly one row changed, so an unknown id gives false.
        return mSQLiteDatabase.update(DB_TABLE, value, "_id" + "=" + rowId, null) == 1;
    }
    
    public Cursor fetchAllIPName() throws SQLException {
        // Only four columns, in order _id, item_name, is_default, ip_number; the area-code columns
        // are left out.
        Cursor mCursor = mSQLiteDatabase.query(DB_TABLE, new String[] {
                "_id", "item_name", "is_default", "ip_number"},
                null, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor fetchIP(long rowId) throws SQLException {
        // Distinct query over all nine columns; when no row matches, moveToFirst returns false and
        // the cursor is empty.
        Cursor mCursor = mSQLiteDatabase.query(true, DB_TABLE, new String[] {
                "_id", "item_name", "is_default", "ip_number",
                "areacode", "is_add_areacode", "is_add_areacode_numstarted", 
                "ignore_areacode_checked", "ignore_cdma_checked" }, "_id" + "="
                + rowId, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
}
