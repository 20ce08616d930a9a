/*
 * Stores one entry through DataMan and marks it default in the preferences, bypassing Setup. It
 * then checks the receiver's rewriting by dialling numbers through the ordered broadcast.
 */
package com.android.genius.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.android.genius.dial.Configure.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * DialGenius's rules, through the receiver, in a process where Setup has never been created: the
 * entry is stored and made the default as Setup does it.
 */
@RunWith(RobolectricTestRunner.class)
public class GeniusReceiverTest extends AppDriver {

	private static void storeDefault(Setting entry) {
		// Clearing Setup's static mSetting leaves no entry from an earlier Setup in this process,
		// so the receiver has only the stored rows and preferences.
		ReflectionHelpers.setStaticField(Setup.class, "mSetting", null);
		DataMan data = new DataMan(app());
		long row = data.saveSetting(entry);
		data.destroy();
		// The row id from saveSetting is saved as the default id, narrowed to int.
		app().getSharedPreferences(Setting.PREFS_NAME, 0).edit().putInt(Setup.KEY_DEFAULT_ID, (int) row).commit();
	}

	@Test
	public void rewritesByTheStoredDefaultWithoutSetup() {
		// With prefix 17951 and 010: 85551234 becomes 17951 010 85551234, but 45551234 only gains
		// 17951 because 4 is not a start digit. The start list mixes ASCII and full-width commas
		// and spaces, yet 8, 6, 5 and 7 all match.
		storeDefault(new Setting(false, "010", true, false, true).setIPNum("17951").setAddAreaCodeNumStarted("8,6，5 ,7"));
		assertEquals("10086", dial("100-86"));
		assertEquals("1795113912345678", dial("+8613912345678"));
		assertEquals("179510105551234", dial("0086105551234"));
		assertEquals("1795101085551234", dial("85551234"));
		assertEquals("1795101065551234", dial("65551234"));
		assertEquals("1795101055551234", dial("55551234"));
		assertEquals("1795101075551234", dial("75551234"));
		assertEquals("1795145551234", dial("45551234"));
		assertEquals("1795113912345678", dial("1795113912345678"));
		assertNull(dial("12"));
	}

	@Test
	public void dropsTheOwnAreaCodeWhenIgnoringAndPassesCdmaPhones() {
		storeDefault(new Setting(false, "010", false, true, true).setIPNum("17951"));
		assertEquals("5551234", dial("0105551234"));
		assertEquals("179510215551234", dial("0215551234"));
		shadowOf(app().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		assertEquals("0215551234", dial("0215551234"));
	}
}
