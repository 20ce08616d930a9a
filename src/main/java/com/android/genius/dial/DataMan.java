/*
 * Wraps DataMethod for the setting screens. The constructor opens the database and destroy closes
 * it, so every instance needs destroy once its work is done. The other methods pass inserts,
 * updates, deletes and queries straight through, and UpdateAdapter builds a two-line list adapter
 * over all entries.
 */
package com.android.genius.dial;

import android.content.Context;
import android.database.Cursor;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;

import com.android.genius.dial.Configure.Setting;

public class DataMan {

    public final static int FAILED_INSERT = -1;
    
    private Context         mContext;
    DataMethod         mDatabaseMethod;
    
    public DataMan(Context context) {    	
    	mContext = context;
    	mDatabaseMethod = new DataMethod(mContext);
    	mDatabaseMethod.open();
    }
    
    public void destroy() {
    	mDatabaseMethod.close();
    }
	
	public boolean UpdateData(long rowId, Setting data) {
		if(mDatabaseMethod.updateData(rowId, data)) {
			return true;
		}
		return false;
	}
	
	public long saveSetting(Setting data) {
		return mDatabaseMethod.insertData(data);
	}
	
	public void DeleteData(long rowId) {
		mDatabaseMethod.deleteData(rowId);
	}
	
	public void DeleteAll() {
		mDatabaseMethod.deleteAll();
	}
	
	/**
	 * The caller owns the returned cursor and must close it; the same holds for getAllIPName.
	 */
	public Cursor getSetting(int  m) {
		return mDatabaseMethod.fetchIP(m);
	}
	
	/**
	 * Opens a fresh query only to count its rows and then closes it, so the count reflects the
	 * table at call time.
	 */
	public long allIdCount() {
		Cursor myCursor = mDatabaseMethod.fetchAllIPName();
		long i = myCursor.getCount();
		myCursor.close();
		return i;
	}
	
	public Cursor getAllIPName() {
		return mDatabaseMethod.fetchAllIPName();
	}
	
	/**
	 * Returns the _id of the last row in the query's order. It returns 0 when the cursor is null
	 * or has no rows.
	 */
	public long curMoveToLast() {
		Cursor myCursor = mDatabaseMethod.fetchAllIPName();
		long i = 0;
		if(myCursor != null) {
			if(myCursor.moveToLast()) {
				i = myCursor.getInt(myCursor.getColumnIndex(Setting.KEY_ID));
			}
			myCursor.close();
		}
		return i;
	}
	
	public ListAdapter UpdateAdapter() {
		ListAdapter adapter = null;
		Cursor myCursor = mDatabaseMethod.fetchAllIPName();
		if(myCursor != null) {
			// An adapter is built for every non-null cursor, including an empty one, and the
			// adapter keeps that cursor open. The method returns null only when the cursor is
			// null.
			if (myCursor.getCount() >= 0) {
				adapter = new SimpleCursorAdapter(mContext,
						           android.R.layout.simple_list_item_2,
						           myCursor,
						           new String[] {Setting.KEY_NAME, Setting.KEY_IS_DISP_NAME},
						           new int[] {android.R.id.text1, android.R.id.text2});	
			}
		}
		
		return adapter;
	}
	
}
