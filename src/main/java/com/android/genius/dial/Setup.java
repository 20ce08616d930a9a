/*
 * Manages a list of stored IP-dialing entries kept by DataMan, lets the user mark one as the
 * default, and switches a global on/off flag. The default row id, the on/off flag and a first-run
 * flag live in shared preferences under Setting.PREFS_NAME, while the static mSetting caches the
 * Setting read from the default row. onCreate needs preferences opened first and DataMan created
 * second, because every later step reads one or both; it then seeds a built-in entry on first run
 * and wires the views. After each add, edit, delete or default change, refreshListView re-queries
 * all rows and rebuilds the adapter. Static helpers such as IsOn, getSettings, loadSettings,
 * onAbout and onHelp can be called from other code with only a Context.
 */
package com.android.genius.dial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.genius.dial.Configure.Setting;

import java.util.ArrayList;
import java.util.HashMap;

public class Setup extends Activity{
	/**
	 * Sentinel for "no default row": saveSettingDefaultID turns it into a null mSetting, and
	 * refreshListView replaces it with the first listed row when any rows exist.
	 */
	final static int DEFAULT_VALUE_DEFAULT_ID = -1;
	final boolean DEFAULT_VALUE_FIRST_RUN = true;
	final boolean DEFAULT_VALUE_CHKEDPOPUP = false;
	final static String KEY_DEFAULT_ID = "default_id";
	final String KEY_FIRST_RUN = "first_run";
	final String KEY_CHKEDPOPUP = "chked_popup";
	final String KEY_DEFAULT_IMG = "key_default_img";
	final String KEY_IP_NAME = "key_ip_name";
	final String KEY_ROW_ID = "key_row_id";
	
	final static String KEY_ISON = "is_on";
	final static boolean DEFAULT_VALUE_ISON = true;
	
	// preferences
	SharedPreferences mSharePrefs;
	/**
	 * A single editor is reused for every preference write, and each put is followed by commit, so
	 * the value is stored before the next read through mSharePrefs.
	 */
	SharedPreferences.Editor mPrefEditor;
	
	//row ID of IP which will be deleted in confirm dialog
	static private int mToBeDelRowID = -1;
	
	//data manager
	static private DataMan mData;	
	
	//the setting we used
	static private Setting mSetting;
	
	// Function button on/off
	static private boolean mIsOn;
	/**
	 * These two buttons are enabled opposite to the current state, so only the button that would
	 * change the state can be pressed.
	 */
	Button mBtnOn;
	Button mBtnOff;
	TextView mTxtState;
	
	// IP 
	Button mBtnIPAdd;
	Button mBtnIPDelete;
	ListView mListIP;
	/**
	 * Held open while the list is shown; refreshListView and getFirstRowID close the previous
	 * cursor before they assign a new query to it.
	 */
	Cursor mCursorData;
	SimpleAdapter mListIPAdapter;
	
	CheckBox mChkPopup;
	
	
	// Action
	Button mBtnHelp;
	Button mBtnExit;
	
	
	// Option menu items
	static final int MENU_ITEM_HELP = Menu.FIRST;
	static final int MENU_ITEM_ADVERT = Menu.FIRST + 1;
	static final int MENU_ITEM_ABOUT = Menu.FIRST + 2;
	
	// Context Menu for list item
	static final int CONTEXT_MENU_EDIT = Menu.FIRST;
	/**
	 * These share their values with the option-menu ids, which is fine because context and option
	 * selections arrive in separate callbacks.
	 */
	static final int CONTEXT_MENU_DELETE = Menu.FIRST + 1;	
	
	/**
	 * Reads the stored preference rather than the static mIsOn, so it works without this activity;
	 * a flag that was never saved reads as true.
	 */
	static boolean IsOn(Context context) {
		return getPrefs(context).getBoolean(KEY_ISON, DEFAULT_VALUE_ISON);
	}
	
	/**
	 * The error code is placed between two string resources; this file uses 0 for a failed seed
	 * insert, 1 for an unknown context item and 3 for an unknown option item.
	 */
	public static void ToastInternalError(Context context, int errCode) {
		Toast.makeText(context,
				context.getString(R.string.failedinfo_internal1) + errCode
						+ context.getString(R.string.failedinfo_internal2),
				Toast.LENGTH_SHORT).show();
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);
        setTitle(getString(R.string.app_title) + " - " + getString(R.string.setup_title));
        
        // This must run before anything else here, because every later step reads or writes
        // through mSharePrefs or mPrefEditor.
        if (initSharePref() == false) {
        	this.finish();
        }
        
        initDataMan();
        
        // The first-run flag defaults to true and is cleared only after the seed insert succeeds,
        // so a failed insert leaves it set and the seed is tried again on the next launch.
        if (isFirstRun()) {
        	// First run, add internal default China IP
        	Setting setting = new Setting(true, "010", true, false, true);
            setting.setName("北京 神州行");
            setting.setIPNum("12593");
            setting.setAddAreaCodeNumStarted("8,6,5");
            
            // saveSetting returns a long, which is narrowed to int because the default id is
            // stored with putInt.
            int cur = (int)mData.saveSetting(setting);
            // Any value but FAILED_INSERT is the new row id and becomes the default.
            if (cur != DataMan.FAILED_INSERT) {
            	setNotFirstRun();
            	saveSettingDefaultID(cur);
            } else {
            	ToastInternalError(this, 0);
            	this.finish();
            }         
        } 
        
        // initIPListView calls refreshListView, which queries mData and may write the default id,
        // so it has to run after initDataMan and the first-run seeding.
        initFunctionButtons();
        initIPListView();
        initIPButtons();
        initPopupCheckBox();
        initActionButtons();
        
        // Reloads mSetting from whatever default id is now stored; if the cursor has no row,
        // mSetting keeps its earlier value.
        Cursor cursor = mData.getSetting(getSettingDefaultID());
        if (cursor != null && cursor.moveToFirst()) {
        	mSetting = new Setting(cursor);
        }
        if (cursor != null) cursor.close();
    }

    
    /**
     * Returns false, after a toast, if either the preferences or their editor is null; otherwise
     * both fields are ready for use.
     */
    private boolean initSharePref() {
    	mSharePrefs = getSharedPreferences(Setting.PREFS_NAME, Context.MODE_PRIVATE);
    	if (mSharePrefs == null) {
    		Toast.makeText(this, R.string.failedinfo_loadseetings, Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	mPrefEditor = mSharePrefs.edit();
    	if (mPrefEditor == null) {
    		Toast.makeText(this, R.string.failedinfo_loadseetings, Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	return true;
    }
    
    /**
     * May be null when no default row exists.
     */
    static public Setting getSettings() {
    	// Set by onCreate, saveSettingDefaultID and loadSettings, and shared by every caller
    	// because the field is static.
    	return mSetting;
    }
    
    /**
     * Reloads mSetting from the stored default row, so that any process, with or without this
     * activity, reads the entry that the list marks as default.
     */
    static void loadSettings(Context context) {
    	// Uses its own DataMan and destroys it afterwards, so it does not depend on this
    	// activity's mData.
    	DataMan data = new DataMan(context);
    	Cursor cursor = data.getSetting(getPrefs(context).getInt(KEY_DEFAULT_ID, DEFAULT_VALUE_DEFAULT_ID));
    	// When the stored id is -1, or its row is gone, the cursor is empty and the cache becomes
    	// null.
    	mSetting = cursor.moveToFirst() ? new Setting(cursor) : null;
    	cursor.close();
    	data.destroy();
    }
    

    /**
     * Shows a toast and returns null when the preferences cannot be opened; IsOn and loadSettings
     * call methods on the result directly.
     */
    private static SharedPreferences  getPrefs(Context context) {
    	SharedPreferences sharePrefs;
    	sharePrefs = context.getSharedPreferences(Setting.PREFS_NAME, Context.MODE_PRIVATE);
    	if (sharePrefs == null) {
    		Toast.makeText(context, R.string.failedinfo_loadseetings, Toast.LENGTH_SHORT).show();
    	}
    	return sharePrefs;
    }
    
    private boolean getSettingIsOn() {
    	return mSharePrefs.getBoolean(KEY_ISON, DEFAULT_VALUE_ISON);
    }
    
    private boolean isFirstRun() {
    	return mSharePrefs.getBoolean(KEY_FIRST_RUN, DEFAULT_VALUE_FIRST_RUN);
    }
    
    private void setNotFirstRun() {
    	mPrefEditor.putBoolean(KEY_FIRST_RUN, false);
    	mPrefEditor.commit(); 
    }
    
    private void saveSettingIsOn(boolean is_on) {
    	mPrefEditor.putBoolean(KEY_ISON, is_on);
    	mPrefEditor.commit();     	
    }
    
    private int getSettingDefaultID() {
    	return mSharePrefs.getInt(KEY_DEFAULT_ID, DEFAULT_VALUE_DEFAULT_ID);
    }
    
    /**
     * Commits the id and then refreshes the cached Setting, so the preference and mSetting agree.
     * For example, 7 loads row 7, and -1 clears the cache to null.
     */
    private void saveSettingDefaultID(int rowid) {
    	mPrefEditor.putInt(KEY_DEFAULT_ID, rowid);
    	mPrefEditor.commit();
    	
    	if (rowid != DEFAULT_VALUE_DEFAULT_ID) {
    		Cursor cursor = mData.getSetting(rowid);
    		mSetting = new Setting(cursor);
    		cursor.close();
    	} else {
    		mSetting = null;
    	}
    }
    
    /**
     * Every call commits the flag, including the first call from initFunctionButtons, which writes
     * back the value it has just read.
     */
    private void setFunctionButtonsState(boolean on) {
    	mIsOn = on;
    	mBtnOn.setEnabled(!on);
    	mBtnOff.setEnabled(on);
    	
    	// text
    	mTxtState.setText(on? getString(R.string.setup_on_state) : getString(R.string.setup_off_state));
    		
    	saveSettingIsOn(on);
    }
    
    private void initFunctionButtons() {
    	mBtnOn = (Button)findViewById(R.id.Setup_Btn_On);
    	mBtnOff = (Button)findViewById(R.id.Setup_Btn_Off);
    	mTxtState = (TextView)findViewById(R.id.Setup_Txt_State);
    	// The stored flag decides both the starting button state and the state label.
    	mIsOn = getSettingIsOn();
    	setFunctionButtonsState(mIsOn);
    	mBtnOn.setOnClickListener(
    			new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						// setFunctionButtonsState stores the new state straight away, so IsOn sees
						// it at once.
						setFunctionButtonsState(true);
						setPopupCheckBoxState(false);
					}  			
    			});
    	
    	mBtnOff.setOnClickListener(
    			new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						setFunctionButtonsState(false);
						setPopupCheckBoxState(false);
					}  			
    			});    	
    }
    
    /**
     * Rebuilds the list from a fresh query on every call, closing the last one. Each row shows its
     * name when the show-name flag is above zero, otherwise its IP number. An empty query gives an
     * empty list.
     */
    private void refreshListView() {
    	if (mCursorData != null) mCursorData.close();
    	mCursorData = mData.getAllIPName();
    	
        ArrayList<HashMap<String, Object>>  listItem = new ArrayList<HashMap<String, Object>>();
        // An empty query skips this block: the list ends up empty and the stored default id is
        // left as it is.
        if (mCursorData.moveToFirst()) {
        	int defrowid = getSettingDefaultID();
        	
        	// With no stored default, the first row becomes the default.
        	if (defrowid == DEFAULT_VALUE_DEFAULT_ID) 
        		saveSettingDefaultID(defrowid =  mCursorData.getInt(Setting.CUR_COL_ID));
        	
            do{
            	HashMap<String, Object> map = new HashMap<String, Object>();
            	int currow = mCursorData.getInt(Setting.CUR_COL_ID);
            	// The row id is kept in the map but is not bound to any view; getRowIDFromPos
            	// reads it back to turn a list position into a database row.
            	map.put(KEY_ROW_ID, currow);
            	
            	if (currow == defrowid) {
            		map.put(KEY_DEFAULT_IMG, R.drawable.default_img); 
            	} else {
            		map.put(KEY_DEFAULT_IMG, R.drawable.default_img_blank); 
            	}           	
            	
            	// Uses the same label rule as the delete confirmation: the name when the
            	// display-name flag is positive, otherwise the IP number.
            	if (mCursorData.getInt(Setting.CUR_COL_IS_DISP_NAME) > 0) {
            		map.put(KEY_IP_NAME, mCursorData.getString(Setting.CUR_COL_NAME));	
            	} else {
            		map.put(KEY_IP_NAME, mCursorData.getString(Setting.CUR_COL_IP_NUM));
            	}
            	
                listItem.add(map);
            }while(mCursorData.moveToNext());
        }
        
        // Only the marker image and the label are bound, in that order, to the two views of
        // R.layout.list_item.
        mListIPAdapter = new SimpleAdapter(  
                this,   
                listItem,// 数据源   
                R.layout.list_item,//显示布局   
                new String[] {KEY_DEFAULT_IMG, KEY_IP_NAME },
                new int[] {R.id.IP_Defult_Image, R.id.IP_Item_Name}  
            );  
        
        mListIP.setAdapter(mListIPAdapter);
    }
    
    private void initDataMan() {
    	mData = new DataMan(this);
    }
    
    private void initIPListView() {
    	mListIP = (ListView)findViewById(R.id.Setup_List_IP);
    	
    	refreshListView();

        // Focus in touch mode, together with single-choice mode, lets the list keep a selected
        // item.
        mListIP.setFocusable(true);
        mListIP.setFocusableInTouchMode(true);
        mListIP.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
    	mListIP.setOnItemSelectedListener(
    			new OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						updateIPButtonsState(true);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						updateIPButtonsState(false);						
					}
    		}
    	);
    	
        mListIP.setOnItemClickListener(  
                new OnItemClickListener(){   
                    public void onItemClick(AdapterView<?> arg0,//The AdapterView where the click happened   
                            android.view.View arg1,//The view within the AdapterView that was clicked   
                            int position,//The position of the view in the adapter   
                            long arg3//The row id of the item that was clicked   
                            ){   
                    	// Tapping a row makes it the default, and the refresh moves the marker
                    	// image to that row.
                    	saveSettingDefaultID(getRowIDFromPos(position));
                    	
                    	refreshListView();
                    }   
                }   
            );
        
    	// A long press opens a menu with edit and delete; onContextItemSelected handles the
    	// choice.
    	mListIP.setOnCreateContextMenuListener(
	        new OnCreateContextMenuListener() {  
				@Override
				public void onCreateContextMenu(ContextMenu menu, View arg1,
						ContextMenuInfo arg2) {
		            menu.setHeaderTitle(R.string.app_name);  
		            menu.add(Menu.NONE, CONTEXT_MENU_EDIT, 0, R.string.setup_ip_config);  
		            menu.add(Menu.NONE, CONTEXT_MENU_DELETE, 0, R.string.setup_ip_delete);				
				}	        	
	        }    	
    	);  
    }
      
    /**
     * Reuses mCursorData for the query. It returns -1 when no rows remain, and
     * saveSettingDefaultID then clears mSetting.
     */
    private int getFirstRowID() {
    	if (mCursorData != null) mCursorData.close();
    	mCursorData = mData.getAllIPName();
    	if (mCursorData.moveToFirst()) {
    		return mCursorData.getInt(Setting.CUR_COL_ID);
    	} else {
    		return DEFAULT_VALUE_DEFAULT_ID;
    	}
    }
    
    /**
     * Positions follow the order of the last query, so in a list of rows 4 and 7, position 1 gives
     * 7. The id goes through toString and parseInt to turn the stored Object back into an int.
     */
    private int getRowIDFromPos(int position) {
    	HashMap<String, Object> map = (HashMap<String, Object>)mListIPAdapter.getItem(position);
    	String row_id = map.get(KEY_ROW_ID).toString();
    	return Integer.parseInt(row_id);
    	
    }
    
    /**
     * info.position is the position of the long-pressed item; known items are handled and passed
     * on to super, while an unknown id shows error 1 and returns false.
     */
    public boolean onContextItemSelected(MenuItem aItem) {
    	AdapterContextMenuInfo info= (AdapterContextMenuInfo)aItem.getMenuInfo();
    	switch(aItem.getItemId()) {
    	case CONTEXT_MENU_EDIT:
    		onIPEdit(getRowIDFromPos(info.position));
    		break;
    	case CONTEXT_MENU_DELETE:
    		onIPDelete(getRowIDFromPos(info.position));
    		break;
    	default:
    		ToastInternalError(this, 1);
    		return false;
    	}        
    	return super.onContextItemSelected(aItem);
    }
    
    private void updateIPButtonsState(boolean itemSelected) {
    	
    }
    
    private void initIPButtons() {
    	mBtnIPAdd = (Button)findViewById(R.id.Setup_IP_Add); 
    	// This button is connected to onIPDeleteAll, which removes every row.
    	mBtnIPDelete = (Button)findViewById(R.id.Setup_IP_Delete_All);
    	
    	updateIPButtonsState(false);
    	
    	mBtnIPAdd.setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						onIPNew();
					}  			
				});
    	
    	mBtnIPDelete.setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						onIPDeleteAll();
					}  			
				});
    }
    
    private void setPopupCheckBoxState(boolean on) {
    	
    }
    
    private void initPopupCheckBox() {
    	
    }
    
    
    private void initActionButtons() {
    	mBtnHelp = (Button)findViewById(R.id.Setup_Btn_Help);
    	mBtnExit = (Button)findViewById(R.id.Setup_Btn_Exit);
    	
    	mBtnHelp.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				onHelp(Setup.this);
			}  			
		}); 
    	
    	mBtnExit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Setup.this.finish();
			}  			
		});    
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is reloaded only when Configure reports RESULT_OK for a new or edit request; a
		// cancelled editor leaves the list as it is.
		if ((requestCode == Configure.REQUEST_CODE_IP_NEW || requestCode == Configure.REQUEST_CODE_IP_EDIT)
				&& resultCode == RESULT_OK) {
			refreshListView();
		}
	}
    
    private void onIPNew() {
    	Intent intent = new Intent(this, Configure.class);
    	intent.putExtra(Configure.INTENT_DATA_ACTION, Configure.REQUEST_CODE_IP_NEW);
    	startActivityForResult(intent, 2);
    	
    }
    
    private void onIPEdit(int rowid) {
    	Intent intent = new Intent(this, Configure.class); 
    	// Configure receives the row to edit and the action code as intent extras.
    	intent.putExtra(Configure.INTENT_DATA_ID, rowid);
    	intent.putExtra(Configure.INTENT_DATA_ACTION, Configure.REQUEST_CODE_IP_EDIT);
    	startActivityForResult(intent, Configure.REQUEST_CODE_IP_EDIT);
    }
    
    private void onIPDelete(int rowid) {
    	// Stored in a field because the dialog's yes handler runs later, after this method has
    	// returned; each new delete request overwrites it.
    	mToBeDelRowID = rowid;
    	Cursor cur = mData.getSetting(rowid);
    	
    	boolean isDisplayName = cur.getInt(Setting.CUR_COL_IS_DISP_NAME) > 0;
    	
    	String name;
    	if (isDisplayName) {
    		name = cur.getString(Setting.CUR_COL_NAME);	
    	} else {
    		name = cur.getString(Setting.CUR_COL_IP_NUM);
    	}
    	cur.close();
    	
    	String str_msg = getString(R.string.setup_ip_delete_confirm1) 
    			+ name + getString(R.string.setup_ip_delete_confirm2);
    	
		new AlertDialog.Builder(Setup.this)
		.setIcon(R.drawable.icon)
		.setTitle(R.string.app_title)
		.setMessage(str_msg)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// After the delete, a removed default passes to the first remaining row. For
				// example, with rows 4 and 7 and default 4, deleting 4 makes 7 the default;
				// deleting the last row gives -1.
				mData.DeleteData(mToBeDelRowID);
				
				if (mToBeDelRowID == getSettingDefaultID()) {
					saveSettingDefaultID(getFirstRowID());
				}
                  
				refreshListView();
			}
		})
		.setNegativeButton(android.R.string.no, null)
		.show();
    }
    
    /**
     * The cursor is used only to count rows, so no dialog opens when the list is empty; show
     * returns straight away, and the cursor is closed after that.
     */
    private void onIPDeleteAll() {
    	Cursor cur = mData.getAllIPName();
    	if (cur.getCount() > 0) {
    		new AlertDialog.Builder(Setup.this)
    			.setIcon(R.drawable.icon)
    			.setTitle(R.string.app_title)
    			.setMessage(R.string.setup_ip_delete_confirm_all)
    			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					mData.DeleteAll();
    					// Resetting to -1 clears mSetting, and because the refreshed list has no
    					// rows, the id stays -1.
    					saveSettingDefaultID(DEFAULT_VALUE_DEFAULT_ID);
    					refreshListView();
    				}
    			})
    			.setNegativeButton(android.R.string.no, null)
    			.show();
    	}
    	cur.close();
    }
      
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
	  
		// Help has no group, while the other two items share group 1; the order values 1 to 3 set
		// the order in which they appear.
		menu.add(Menu.NONE, MENU_ITEM_HELP, 1, R.string.menu_help);
		menu.add(1, MENU_ITEM_ADVERT, 2, R.string.advert);
		menu.add(1, MENU_ITEM_ABOUT, 3, R.string.menu_about);
        
        // Adds entries for any activities that declare CATEGORY_ALTERNATIVE handling for this
        // activity's intent data.
        Intent intent = new Intent(null, getIntent().getData());
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        menu.addIntentOptions(
            Menu.CATEGORY_ALTERNATIVE, 0, 0,
            new ComponentName(this, Setup.class), null, intent, 0, null);
		
		return true;	
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
		case MENU_ITEM_HELP:
			onHelp(this);
			break;
		case MENU_ITEM_ADVERT:
			startActivity(new Intent(this, AdvertList.class));
			break;
		case MENU_ITEM_ABOUT:
			onAbout(this);
			break;
		default:
			ToastInternalError(this, 3);
			return false;
		} //end switch
		
		// Known items are passed on to super after handling; an unknown id shows error 3 and
		// returns false.
		return super.onOptionsItemSelected(item);
	}
	
	
	public static void onAbout(Context context) {
		String strDeviceID = "Failed to get device ID";
		String strSN = "000000000000000";
        // 取得设备ID  
        TelephonyManager tm = (TelephonyManager)
        	context.getSystemService(Context.TELEPHONY_SERVICE);         
        // The fallback device-id text stays in place only when the telephony service cannot be
        // obtained.
        if( tm != null ){  
        	strDeviceID = tm.getDeviceId(); 
        }
        
		new AlertDialog.Builder(context)
		.setIcon(R.drawable.icon)
		.setTitle(context.getString(R.string.menu_about) + " " + context.getString(R.string.app_name))
		.setMessage(context.getString(R.string.app_title) 
				+ context.getString(R.string.about_txt_rights)
				+ context.getString(R.string.about_txt_imie) + strDeviceID
				+ context.getString(R.string.about_txt_sn) + strSN)
		.setPositiveButton(android.R.string.ok, null)
		.show();
	}
	
	
	public static void onHelp(Context context) {
		// Static, so both the Help button and the options menu can show the same dialog from any
		// Context.
		new AlertDialog.Builder(context)
		.setIcon(R.drawable.icon)
		.setTitle(R.string.app_title)
		.setMessage(R.string.doc_help)
		.setPositiveButton(android.R.string.ok, null)
		.show();
	}
	
}
