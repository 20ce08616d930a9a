/*
 * Edits one dialing entry: name, IP number, area code, the add/ignore area-code choices and a CDMA
 * flag. The "action" extra of the launching intent says whether the entry is new or an existing
 * database row. onCreate must run initSetting first, because it builds mSetting from the
 * preference defaults or from a DataMan cursor, and the later init methods fill the widgets from
 * mSetting. Saving checks the fields, inserts or updates through DataMan, and for new entries
 * stores the values as defaults for the next new entry.
 */
package com.android.genius.dial;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Configure a IP info 
 * 
 */
public class Configure extends Activity {
    /**
     * These are the accepted values of the INTENT_DATA_ACTION extra. With any other value,
     * initSetting shows an internal error and finishes.
     */
    public static final int REQUEST_CODE_IP_NEW  = 1;
    public static final int REQUEST_CODE_IP_EDIT = 2;
    
	EditText mEditIPName;
	EditText mEditIPNumber;
	CheckBox mChkBoxUseIPName;
	
	EditText mEditAreaCode;
	
	EditText mEditAddAreaCodeStarted;
	CheckBox mChkboxAddAreaCode;
	CheckBox mChkboxIgnoreAreaCode;

	Button btnSave;
	Button btnCancel;
	Setting mSetting;
	DataMan mData;
	
	public final static String INTENT_DATA_ACTION = "action";
	/**
	 * The row id extra is read only for REQUEST_CODE_IP_EDIT.
	 */
	public final static String INTENT_DATA_ID = "rowid";
	
	
	private int mActionCode;
	private int mRowID;
	boolean mDiscard0086 = true;
	
	static final int MENU_ITEM_HELP		 = Menu.FIRST;
    static final int MENU_ITEM_ADVERT	 = Menu.FIRST + 1;
    static final int MENU_ITEM_ABOUT	 = Menu.FIRST + 2;
    
	/**
	 * These are static so the static getConfig and saveConfig helpers can use them. Only
	 * initSharePref sets them, and it runs only for new entries, so the helpers belong to the
	 * new-entry path alone.
	 */
	static SharedPreferences mSharePrefs;
	static SharedPreferences.Editor mPrefEditor;
	
	/**
	 * Preference keys for the defaults a new entry starts from. Each DEFAULT_VALUE constant is
	 * used when its key has never been written.
	 */
	private static String KEY_IS_DISP_NAME = "init_disp_name";
	private static boolean DEFAULT_VALUE_IS_DISP_NAME = false;
	
    private static String KEY_AREACODE = "init_areacode";
    private static String DEFAULT_VALUE_AREACODE = "010";
    
    private static String KEY_IS_ADD_AREACODE = "init_add_areacode";
    private static boolean DEFAULT_VALUE_IS_ADD_AREACODE = false;
    
    private static String KEY_IS_IGNORE_AREACODE = "init_ignore_areacode";
    private static boolean DEFAULT_VALUE_IS_IGNORE_AREACODE = false;
    
    private static String KEY_IS_IGNORE_CDMA = "init_ignore_cdma";
    private static boolean DEFAULT_VALUE_IS_IGNORE_CDMA = true;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure);
        setTitle(new StringBuilder(getString(R.string.app_title)).append(" - ").append(getString(R.string.config_title)).toString());
        
        initSetting();
        initIPName();
        initIPNum();
        initAreaCode();
        initAddOrIgnoreAreaCode();
        initActionBtns();
    }
    
    /**
     * Loads the preference file named by Setting.PREFS_NAME and its editor into the static fields.
     * It shows a toast and returns false if either one is null.
     */
    private boolean   initSharePref() {
    	boolean	bRet = true;
    	
    	mSharePrefs = getSharedPreferences(Setting.PREFS_NAME, MODE_PRIVATE);
    	if (mSharePrefs == null) {
    		Toast.makeText(this, R.string.failedinfo_loadseetings,
					Toast.LENGTH_SHORT).show();
    		return false;
    		
    	} else {
    		mPrefEditor = mSharePrefs.edit();
    		if (mPrefEditor == null) {
    			 Toast.makeText(this, R.string.failedinfo_loadseetings,
							Toast.LENGTH_SHORT).show();
    			bRet = false;
    		}
    	}
    	
    	return bRet;
    }
    
    /**
     * Each getter reads one stored default from mSharePrefs, so initSharePref must have run first.
     */
    private static boolean getConfigIsDispName() {
    	return mSharePrefs.getBoolean(KEY_IS_DISP_NAME,
    			DEFAULT_VALUE_IS_DISP_NAME);
    }
    
    private static String getConfigAreaCode() {
    	return mSharePrefs.getString(KEY_AREACODE,
    			DEFAULT_VALUE_AREACODE);
    }
    
    private static boolean getConfigIsAddAreaCode() {
    	return mSharePrefs.getBoolean(KEY_IS_ADD_AREACODE,
    			DEFAULT_VALUE_IS_ADD_AREACODE);
    }
    
    private static boolean getConfigIsIgnoreAreaCode() {
    	return mSharePrefs.getBoolean(KEY_IS_IGNORE_AREACODE,
    			DEFAULT_VALUE_IS_IGNORE_AREACODE);
    }
    
    private static boolean getConfigIsIgnoreCDMA() {
    	return mSharePrefs.getBoolean(KEY_IS_IGNORE_CDMA,
    			DEFAULT_VALUE_IS_IGNORE_CDMA);
    }
    
    /**
     * Each saver puts one value and commits it at once, so saving all five defaults makes five
     * commits.
     */
    private static void   saveConfigIsDispName(boolean isDispName) {
    	mPrefEditor.putBoolean(KEY_IS_DISP_NAME, isDispName);
    	mPrefEditor.commit();
    }
    
    private static void   saveConfigAreaCode(String areaCode) {
    	mPrefEditor.putString(KEY_AREACODE, areaCode);
    	mPrefEditor.commit();
    }
    
    private static void   saveConfigIsAddAreaCode(boolean isAddAreaCode) {
    	mPrefEditor.putBoolean(KEY_IS_ADD_AREACODE, isAddAreaCode);
    	mPrefEditor.commit();
    }
    
    private static void   saveConfigIsIgnoreAreaCode(boolean isIgnoreAreaCode) {
    	mPrefEditor.putBoolean(KEY_IS_IGNORE_AREACODE, isIgnoreAreaCode);
    	mPrefEditor.commit();
    }
    
    private static void   saveConfigIgnoreCDMA(boolean ignoreCDMA) {
    	mPrefEditor.putBoolean(KEY_IS_IGNORE_CDMA, ignoreCDMA);
    	mPrefEditor.commit();
    }
    
   private void initSetting() {
        mData = new DataMan(this);

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry an extras bundle: with none, getExtras returns null and
		// this call throws.
		mActionCode = bundle.getInt(INTENT_DATA_ACTION);
		
		if (mActionCode == REQUEST_CODE_IP_NEW) {
			if (!initSharePref()) {
				finish();
			}
			
			// A new entry starts with no name, IP number or start number. Those fields stay null,
			// and their edit boxes start empty.
			mSetting = new Setting(getConfigIsDispName(),
					getConfigAreaCode(),
					getConfigIsAddAreaCode(),
					getConfigIsIgnoreAreaCode(),
					getConfigIsIgnoreCDMA());
		} else if (mActionCode == REQUEST_CODE_IP_EDIT) {
			mRowID = bundle.getInt(INTENT_DATA_ID);
			// The Setting constructor reads the cursor's current row, so getSetting must return a
			// cursor already on that row. The cursor is closed as soon as the values are copied.
			Cursor cursor = mData.getSetting(mRowID);
			mSetting = new Setting(cursor);
			cursor.close();
		} else {
			Setup.ToastInternalError(this, 4);
			finish();
		}
	}

	private void initIPName() {
		mEditIPName = (EditText) findViewById(R.id.Config_Edit_IP_Name);
		mChkBoxUseIPName = (CheckBox) findViewById(R.id.Config_ChkBox_Diaplay_Name);
		// Checking the box enables the name field and focuses it. Unchecking disables it and moves
		// focus to the IP number field.
		mChkBoxUseIPName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mEditIPName.setEnabled(isChecked);
				if (isChecked) {
					mEditIPName.requestFocus();
				} else if (mEditIPNumber != null) {
					mEditIPNumber.requestFocus();	
				}
			}

		});

		mEditIPName.setText(mSetting.getName());
		boolean	bChecked = mSetting.isDispName();
		// The listener is attached before setChecked so a real change fires it. setEnabled follows
		// because setChecked with the current value fires no callback.
		mChkBoxUseIPName.setChecked(bChecked);
		mEditIPName.setEnabled(bChecked);
	}
	
	private void initIPNum() {
		mEditIPNumber = (EditText) findViewById(R.id.Config_Edit_IP_Num);
		
		mEditIPNumber.setText(mSetting.getIPNum());
		
		// When the name field is disabled, focus starts on the IP number field instead.
		if (!mSetting.isDispName()) {
			mEditIPNumber.requestFocus();
		}
	}
	
	private void initAreaCode() {
		mEditAreaCode = (EditText) findViewById(R.id.Config_Edit_AreaCode);
		mEditAreaCode.setText(mSetting.getAreaCode());
	}
	
	private void initAddOrIgnoreAreaCode() {
		mChkboxAddAreaCode = (CheckBox)findViewById(R.id.Config_CheckBox_Add_AreaCode);
		mEditAddAreaCodeStarted = (EditText) findViewById(R.id.Config_Edit_StartedNum);
		mChkboxIgnoreAreaCode = (CheckBox) findViewById(R.id.Config_CheckBox_Ignore_AreaCode);
		
		// The two boxes exclude each other: checking either one disables the other. Checking add
		// also enables its start-number field.
		mChkboxIgnoreAreaCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mChkboxAddAreaCode.setEnabled(!isChecked);
			}			
		});
		mChkboxAddAreaCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mEditAddAreaCodeStarted.setEnabled(isChecked);
				mChkboxIgnoreAreaCode.setEnabled(!isChecked);
			}			
		});
		
		boolean bIgnoreAreaCode = mSetting.isIgnoreAreaCode();
		boolean bAddAreaCode = mSetting.isAddAreaCode();
		// Worked cases: with neither flag set, both boxes are enabled. With only ignore set,
		// ignore is enabled and add disabled. With only add set, ignore is disabled and add
		// enabled. With both set, ignore is enabled and add disabled.
		if (!bIgnoreAreaCode && !bAddAreaCode) {
			mChkboxIgnoreAreaCode.setEnabled(true);
			mChkboxAddAreaCode.setEnabled(true);
		} else {
			mChkboxIgnoreAreaCode.setEnabled(bIgnoreAreaCode);
			mChkboxAddAreaCode.setEnabled(!bIgnoreAreaCode);
		}
		
		mChkboxIgnoreAreaCode.setChecked(bIgnoreAreaCode);
		
		mEditAddAreaCodeStarted.setText(mSetting.getAddAreaCodeStarted());
		// If add is checked here, its listener fires and disables the ignore box, overriding the
		// enabled state chosen above.
		mChkboxAddAreaCode.setChecked(mSetting.isAddAreaCode());
		// This is set explicitly because the listener does not run when the box keeps its
		// unchecked state.
		mEditAddAreaCodeStarted.setEnabled(mSetting.isAddAreaCode());
	}
	
	private void initActionBtns() {
		btnSave = (Button) findViewById(R.id.Config_Btn_Save);
		btnCancel = (Button) findViewById(R.id.Config_Btn_Cancel);

		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onSaveSettings();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Checks the fields in screen order and stops at the first blank required one with a toast.
	 * The name and start number are required only when their boxes are checked. Returns true only
	 * after a successful save.
	 */
	private boolean onSaveSettings(){
		boolean bSaveSetting = false;

		boolean	isDispName = mChkBoxUseIPName.isChecked();
		String strIPName = mEditIPName.getText().toString();
		if (isDispName && strIPName.length() == 0) {
			Toast.makeText(this, R.string.failedinfo_blank_ip_name,
					Toast.LENGTH_SHORT)
					.show();
			return bSaveSetting;
		}

		String strIPNum = mEditIPNumber.getText().toString();
		if (strIPNum.length() == 0) {
			Toast.makeText(this, R.string.failedinfo_blank_ip_num,
					Toast.LENGTH_SHORT).show();
			return bSaveSetting;
		}
		
		String	areaCode = mEditAreaCode.getText().toString();
		if (areaCode.length() == 0) {
			Toast.makeText(this, R.string.failedinfo_blank_areacode,
					Toast.LENGTH_SHORT).show();
			return bSaveSetting;		
		}
		
		boolean	bAddAreaCode = mChkboxAddAreaCode.isChecked();
		String strAddAreaCodeStarted = mEditAddAreaCodeStarted.getText().toString();
		if (bAddAreaCode && strAddAreaCodeStarted.length() == 0) {
			Toast.makeText(this, R.string.failedinfo_blank_add_areacode,
					Toast.LENGTH_SHORT).show();
			return bSaveSetting;
		}
		
		boolean bIgnoreAreaCode = mChkboxIgnoreAreaCode.isChecked();
		
		// The CDMA flag is always saved as true; the form has no control for it.
		boolean bIgnoreCDMA = true;
		Setting st = new Setting(isDispName,
				areaCode,
				bAddAreaCode,
				bIgnoreAreaCode,
				bIgnoreCDMA);

		// The name and start number are stored even when their boxes are unchecked, so the text is
		// kept for later edits.
		st.setName(strIPName);
		st.setIPNum(strIPNum);
		st.setAddAreaCodeNumStarted(strAddAreaCodeStarted);
		
		// The action code picks which DataMan call runs, and short-circuiting ensures only that
		// one runs. An insert counts as a success when it returns anything other than
		// FAILED_INSERT.
		if (((mActionCode == REQUEST_CODE_IP_EDIT) && mData.UpdateData(mRowID, st))
			|| ((mActionCode == REQUEST_CODE_IP_NEW) && mData.saveSetting(st) != DataMan.FAILED_INSERT)) {
			
			// Only new entries update the stored defaults that the next new entry starts from.
			if (mActionCode == REQUEST_CODE_IP_NEW) {
				saveConfigIsDispName(isDispName);
				saveConfigAreaCode(areaCode);
				saveConfigIsAddAreaCode(bAddAreaCode);
				saveConfigIsIgnoreAreaCode(bIgnoreAreaCode);
				saveConfigIgnoreCDMA(bIgnoreCDMA);
			}
			
			// The database is closed only after a successful save. The toast below still shows,
			// because finish only schedules the activity to close.
			mData.destroy();
			setResult(Activity.RESULT_OK);
			finish();
			
			bSaveSetting = true;
			Toast.makeText(this, R.string.sucsinfo_setup_saveseetings,
					Toast.LENGTH_SHORT).show();
			
		} else {
			// On failure the activity stays open, with the data connection kept, so the user can
			// try again.
			Toast.makeText(this, R.string.failedinfo_setup_saveseetings,
					Toast.LENGTH_SHORT).show();
		}

		return bSaveSetting;
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(Menu.NONE, MENU_ITEM_HELP, 1, R.string.menu_help);
        menu.add(1, MENU_ITEM_ADVERT, 2, R.string.advert);
        menu.add(1, MENU_ITEM_ABOUT, 3, R.string.menu_about);

        // Generate any additional actions that can be performed on the
        // overall list.  In a normal install, there are no additional
        // actions found here, but this allows other applications to extend
        // our menu with their own actions.
        Intent intent = new Intent(null, getIntent().getData());
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0,
                new ComponentName(this, Configure.class), null, intent, 0, null);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns the superclass result. Any other id, including items added by
        // addIntentOptions with id 0, shows an internal error and returns false.
        switch (item.getItemId()) {
        case MENU_ITEM_HELP:
        	Setup.onHelp(this);
            break;
        case MENU_ITEM_ADVERT:
        	startActivity(new Intent(this, AdvertList.class));
        	break;
        case MENU_ITEM_ABOUT:
        	Setup.onAbout(this);
            break;
        default:
        	Setup.ToastInternalError(this, 5);
        	return false;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Holds one entry's values. The CUR_COL constants give column positions for the cursor
     * constructor, so the query behind that cursor must return its columns in exactly that order.
     * KEY_NAME, KEY_IS_DISP_NAME and KEY_ID are also used by DataMan as column names.
     */
    public static class Setting {
    	public static final String PREFS_NAME = "com.android.genius.dial";
    	public static final String KEY_ID = "_id";
    	public static final String KEY_NAME = "item_name";
        public static final String KEY_IP_INDEX = "ip_index";
    	public static final String KEY_IP_NUM = "ip_number";
    	public static final String KEY_AREACODE = "areacode";
    	public static final String KEY_IS_DISP_NAME = "is_default";
    	public static final String KEY_IS_ADD_AREACODE = "is_add_areacode";
    	public static final String KEY_ADD_AREACODE_NUMSTARTED = "is_add_areacode_numstarted";
    	public static final String KEY_IS_IGNORE_AREACODE = "ignore_areacode_checked";
    	public static final String KEY_IS_IGNORE_CDMA = "ignore_cdma_checked";
    	
    	public static final int CUR_COL_ID  = 0;
    	public static final int CUR_COL_NAME  = 1;
    	public static final int CUR_COL_IS_DISP_NAME  = 2;
    	public static final int CUR_COL_IP_NUM  = 3;
    	public static final int CUR_COL_AREACODE  = 4;
    	public static final int CUR_COL_IS_ADD_AREACODE  = 5;
    	public static final int CUR_COL_ADD_AREACODE_NUMSTARTED  = 6;
    	public static final int CUR_COL_IS_IGNORE_AREACODE  = 7;
    	public static final int CUR_COL_IS_IGNORE_CDMA  = 8;
    	
    	String	mName;
    	boolean	mbDispName;
    	String	mIPNumber;
    	
    	String	mAreaCode;
    	String	mAddAreaCodeStarted;
    	
    	boolean	mChkedAddAreaCode;
    	boolean	mChkedIgnoreAreaCode;
    	
    	boolean mIgnoreCDMA;
    	
    	/**
    	 * Sets only the flags and area code; name, IP number and start number stay null until the
    	 * chained setters fill them.
    	 */
    	Setting(boolean isDispName, String areaCode,
    			boolean isChkAddAreaCode, boolean isChkIgnoreAreaCode, boolean ignoreCDMA) {
    		mbDispName = isDispName;
    		mAreaCode = areaCode;
    		
    		mChkedAddAreaCode = isChkAddAreaCode;
    		mChkedIgnoreAreaCode = isChkIgnoreAreaCode;
    		mIgnoreCDMA = ignoreCDMA;
    	}
    	
    	Setting(Cursor cur) {
    		mName = cur.getString(CUR_COL_NAME);
    		// Flags are stored as integers, and any nonzero value reads as true.
    		mbDispName = cur.getInt(CUR_COL_IS_DISP_NAME) != 0;
    		mIPNumber = cur.getString(CUR_COL_IP_NUM);
    		mAreaCode = cur.getString(CUR_COL_AREACODE);
    		
    		mChkedAddAreaCode = cur.getInt(CUR_COL_IS_ADD_AREACODE) != 0;
    		mAddAreaCodeStarted = cur.getString(CUR_COL_ADD_AREACODE_NUMSTARTED);
    		mChkedIgnoreAreaCode = cur.getInt(CUR_COL_IS_IGNORE_AREACODE) != 0;
    		
    		mIgnoreCDMA = cur.getInt(CUR_COL_IS_IGNORE_CDMA) != 0;
    	}
    	
    	/**
    	 * Setters return this, so calls can be chained.
    	 */
    	Setting setName(String name) {
    		mName = name;
    		return this;
    	}
    	
        public Setting setIPNum(String ipnum) {
        	mIPNumber = ipnum;
        	return this;
        }
    	
        Setting setAddAreaCodeNumStarted(String value) {
        	mAddAreaCodeStarted = value;
        	return this;
        }
        
    	public String getName() {
    		return mName;
    	}
    	public boolean isDispName() {
    		return mbDispName;
    	}
    	
    	public String getIPNum() {
    		return mIPNumber;
    	}
    	
    	public String getAreaCode() {
    		return mAreaCode;
    	}
    	
    	public boolean isAddAreaCode() {
    		return mChkedAddAreaCode;
    	}
    	
    	public String getAddAreaCodeStarted() {
    		return mAddAreaCodeStarted;
    	}
    	
    	public boolean isIgnoreAreaCode() {
    		return mChkedIgnoreAreaCode;
    	}
    	
    	boolean getIgnoreCDMA() {
    		return mIgnoreCDMA;
    	}
    	
    	/**
    	 * Returns true only when the CDMA flag is set and the type is PHONE_TYPE_CDMA. With the
    	 * flag false, every type gives false.
    	 */
    	boolean notTargetPhoneType(int type) {
    		return mIgnoreCDMA && (type == TelephonyManager.PHONE_TYPE_CDMA);
    	}
    }
}
