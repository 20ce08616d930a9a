/*
 * Drives Setup and its Configure form as a user would, and checks both the screen (rows, state
 * text, toasts, dialogs) and the effect on calls through dial. Each test launches afresh from one
 * built-in entry, "北京 神州行", which is default and on. The repeated openCursors checks expect
 * exactly one unclosed cursor after each list change, so reloading the list must not leave earlier
 * cursors open.
 */
package com.android.genius.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupTest extends AppDriver {

	@Test
	public void firstLaunchListsTheBuiltInEntryAsDefaultAndIsOn() throws Exception {
		Setup setup = launch();
		assertEquals(Arrays.asList("* 北京 神州行"), rows(setup));
		assertEquals(1, openCursors());
		assertEquals("IP拨号已开启", setup.mTxtState.getText().toString());
		// The built-in entry prefixes 12593. An 8-digit local number starting with 8 also gets 010
		// (12593 010 85551234), while a mobile number gets only the prefix.
		assertEquals("1259301085551234", dial("85551234"));
		assertEquals("1259313912345678", dial("13912345678"));
	}

	@Test
	public void offPassesCallsUnchangedAndOnRewritesThemAgain() throws Exception {
		Setup setup = launch();
		setup.mBtnOff.performClick();
		assertEquals("IP拨号已关闭", setup.mTxtState.getText().toString());
		assertEquals("13912345678", dial("13912345678"));
		setup.mBtnOn.performClick();
		assertEquals("1259313912345678", dial("13912345678"));
	}

	@Test
	public void addedEntryJoinsTheList() throws Exception {
		Setup setup = launch();
		setup.mBtnIPAdd.performClick();
		// With the display-name box checked, the row shows the entered name. Compare the unchecked
		// entry further down, whose row shows its IP number instead.
		submit(setup, R.id.Config_ChkBox_Diaplay_Name, true, R.id.Config_Edit_IP_Name, "上海 联通",
				R.id.Config_Edit_IP_Num, "17911");
		assertEquals(Arrays.asList("* 北京 神州行", "上海 联通"), rows(setup));
	}

	@Test
	public void blankRequiredFieldSavesNothingAndNewFormsStartFromTheLastNewEntry() throws Exception {
		Setup setup = launch();
		// Each form leaves one required field blank, and messages[i] is the toast expected for
		// forms[i]: a checked name box with no name, no IP number, an emptied area code, and a
		// checked add-area-code box with no start digits.
		Object[][] forms = {
				{R.id.Config_ChkBox_Diaplay_Name, true, R.id.Config_Edit_IP_Num, "17951"},
				{},
				{R.id.Config_Edit_IP_Num, "17951", R.id.Config_Edit_AreaCode, ""},
				{R.id.Config_Edit_IP_Num, "17951", R.id.Config_CheckBox_Add_AreaCode, true}};
		int[] messages = {R.string.failedinfo_blank_ip_name, R.string.failedinfo_blank_ip_num,
				R.string.failedinfo_blank_areacode, R.string.failedinfo_blank_add_areacode};
		for (int i = 0; i < forms.length; i++) {
			setup.mBtnIPAdd.performClick();
			// A failed Save keeps the form open, so submit hands nothing back and the list gains
			// no row from these forms.
			assertFalse(submit(setup, forms[i]).isFinishing());
			assertEquals(setup.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}

		setup.mBtnIPAdd.performClick();
		submit(setup, R.id.Config_Edit_IP_Num, "17951", R.id.Config_Edit_AreaCode, "021",
				R.id.Config_CheckBox_Ignore_AreaCode, true);
		assertEquals(Arrays.asList("* 北京 神州行", "17951"), rows(setup));
		setup.mBtnIPAdd.performClick();
		// The next new form keeps the area code and ignore box of the last saved new entry, but
		// starts with a clear name box and an empty IP number.
		Configure next = open(setup);
		assertEquals("021", next.mEditAreaCode.getText().toString());
		assertTrue(next.mChkboxIgnoreAreaCode.isChecked());
		assertFalse(next.mChkBoxUseIPName.isChecked());
		assertEquals("", next.mEditIPNumber.getText().toString());
	}

	@Test
	public void editedDefaultEntryIsWhatCallsUse() throws Exception {
		Setup setup = launch();
		// Context-menu item 0 on row 0 opens the form on that entry. Only the IP number is
		// changed, and the name and start digits come back as stored.
		pick(setup, 0, 0);
		Configure form = submit(setup, R.id.Config_Edit_IP_Num, "17951");
		assertEquals("北京 神州行", form.mEditIPName.getText().toString());
		assertEquals("8,6,5", form.mEditAddAreaCodeStarted.getText().toString());
		assertEquals(Arrays.asList("* 北京 神州行"), rows(setup));
		assertEquals(1, openCursors());
		assertEquals("1795113912345678", dial("13912345678"));
	}

	@Test
	public void clickedEntryBecomesTheDefault() throws Exception {
		Setup setup = launch();
		setup.mBtnIPAdd.performClick();
		submit(setup, R.id.Config_Edit_IP_Num, "17951");
		// Clicking position 1, the entry just added, moves both the default mark and the prefix
		// that calls use.
		setup.mListIP.performItemClick(null, 1, 0);
		assertEquals(Arrays.asList("北京 神州行", "* 17951"), rows(setup));
		assertEquals(1, openCursors());
		assertEquals("1795113912345678", dial("13912345678"));
	}

	@Test
	public void deletingTheDefaultMakesTheFirstRemainingEntryDefault() throws Exception {
		Setup setup = launch();
		setup.mBtnIPAdd.performClick();
		submit(setup, R.id.Config_Edit_IP_Num, "17951");
		// Context-menu item 1 asks to delete row 0, the default; confirm presses the dialog's
		// positive button.
		pick(setup, 0, 1);
		confirm();
		assertEquals(Arrays.asList("* 17951"), rows(setup));
		assertEquals(1, openCursors());
		assertEquals("1795113912345678", dial("13912345678"));
	}

	@Test
	public void deleteAllPassesCallsUnchangedAndTheNextEntryBecomesDefault() throws Exception {
		Setup setup = launch();
		setup.mBtnIPDelete.performClick();
		confirm();
		assertEquals(Collections.emptyList(), rows(setup));
		assertEquals(1, openCursors());
		// With no entries left there is no default, so calls pass unchanged; the next entry added
		// becomes default on its own.
		assertEquals("13912345678", dial("13912345678"));
		setup.mBtnIPAdd.performClick();
		submit(setup, R.id.Config_Edit_IP_Num, "17951");
		assertEquals(Arrays.asList("* 17951"), rows(setup));
		assertEquals("1795113912345678", dial("13912345678"));
	}

	@Test
	public void helpAndAboutOpenFromSetupAndConfigure() throws Exception {
		Setup setup = launch();
		setup.mBtnHelp.performClick();
		assertEquals(setup.getString(R.string.doc_help),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Setup's options menu holds About, while Configure's holds both Help and About, which
		// open the same dialogs as Setup's.
		Menu menu = shadowOf(setup).getOptionsMenu();
		assertEquals("关于", menu.findItem(Setup.MENU_ITEM_ABOUT).getTitle().toString());
		menu.performIdentifierAction(Setup.MENU_ITEM_ABOUT, 0);
		assertEquals("关于 IP拨号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		setup.mBtnIPAdd.performClick();
		Configure form = open(setup);
		menu = shadowOf(form).getOptionsMenu();
		assertEquals("关于", menu.findItem(Configure.MENU_ITEM_ABOUT).getTitle().toString());
		menu.performIdentifierAction(Configure.MENU_ITEM_HELP, 0);
		assertEquals(setup.getString(R.string.doc_help),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		menu.performIdentifierAction(Configure.MENU_ITEM_ABOUT, 0);
		assertEquals("关于 IP拨号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void adPageStacksOneStandInPerFull48Pixels() throws Exception {
		Setup setup = launch();
		shadowOf(setup).getOptionsMenu().performIdentifierAction(Setup.MENU_ITEM_ADVERT, 0);
		AdvertList page = Robolectric.buildActivity(AdvertList.class, shadowOf(setup).getNextStartedActivity()).setup().get();
		// The page's layout root is the first child of android.R.id.content, and each ad view is
		// one of its children.
		ViewGroup ads = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		int height = page.getWindowManager().getDefaultDisplay().getHeight();
		// The page is expected to stack height/48 ad views, rounded down: a 470-pixel display
		// would give 9.
		assertEquals(height / 48, ads.getChildCount());
		assertEquals(Color.BLACK, ((TextView) ads.getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void exitAndCancelCloseTheirScreens() throws Exception {
		Setup setup = launch();
		setup.mBtnIPAdd.performClick();
		Configure form = open(setup);
		form.btnCancel.performClick();
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		setup.mBtnExit.performClick();
		assertTrue(setup.isFinishing());
	}
}
