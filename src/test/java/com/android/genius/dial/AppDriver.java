/*
 * Helpers that the tests inherit. They start the launcher activity, send calls, read Setup's list,
 * work its context menu and dialogs, and fill Configure forms whose result they carry back to
 * Setup by hand. All of them share Robolectric's one application, main looper, latest dialog and
 * started-activity queue, so the calls must follow the app's order: launch first, then a click
 * that starts Configure before open or submit, and pick or a delete button before confirm.
 */
package com.android.genius.dial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as Android joins it: the launcher starts Setup, Setup's form results come back
 * to it, and the dialler sends each number as an ordered NEW_OUTGOING_CALL broadcast.
 */
abstract class AppDriver {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the manifest's launcher activity from the launcher's intent. */
	static Setup launch() throws ClassNotFoundException {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The activity class is taken from the manifest's launcher intent rather than named here,
		// and the cast below throws ClassCastException if that activity is not Setup.
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		return (Setup) Robolectric.buildActivity(main, launcher).setup().get();
	}

	/** Sends number as the dialler does and returns the number that would be dialled. */
	static String dial(String number) {
		// A one-element array, because the anonymous receiver can only write to an effectively
		// final local.
		final String[] dialled = new String[1];
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		// The number is the broadcast's initial result data, which the app's receivers may rewrite
		// or clear. This receiver runs last as the final receiver and reads what is left, so null
		// means the call was cancelled.
		app().sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				dialled[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		idle();
		return dialled[0];
	}

	/** The rows of Setup's list, the default one marked with "* ". */
	static List<String> rows(Setup setup) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = setup.mListIP.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
			// A row counts as default when its image value equals default_img; a row without that
			// key throws NullPointerException here.
			boolean marked = row.get(setup.KEY_DEFAULT_IMG).equals(R.drawable.default_img);
			rows.add((marked ? "* " : "") + row.get(setup.KEY_IP_NAME));
		}
		return rows;
	}

	/** Cursors that the app has opened and not closed, as Robolectric's close guards count them. */
	static int openCursors() {
		int open = 0;
		// String.valueOf turns a null message into "null", so such an error is skipped rather than
		// throwing.
		for (Throwable guard : ShadowCloseGuard.getErrors())
			if (String.valueOf(guard.getMessage()).contains("AbstractCursor.close"))
				open++;
		return open;
	}

	/** Long-presses a row of Setup's list and picks an item of its context menu. */
	static void pick(Setup setup, int row, int item) {
		idle();
		// getChildAt counts visible children, so row is a position on screen, which matches the
		// adapter position only while the list shows its top.
		setup.mListIP.showContextMenuForChild(setup.mListIP.getChildAt(row));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	/** Presses the positive button of the dialog on screen. */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Opens the form that Setup started last. */
	static Configure open(Setup setup) {
		// getNextStartedActivity removes the intent from Setup's queue, so each started form can
		// be opened only once.
		return Robolectric.buildActivity(Configure.class, shadowOf(setup).getNextStartedActivity()).setup().get();
	}

	/**
	 * Opens the form that Setup started, sets the given fields (id, then text or checked state),
	 * presses Save and, when the form closes, hands its result back to Setup.
	 */
	static Configure submit(Setup setup, Object... fields) {
		Configure form = open(setup);
		// Fields come in id/value pairs, e.g. (R.id.Config_Edit_IP_Num, "17951"); an odd count
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			View field = form.findViewById((Integer) fields[i]);
			if (field instanceof EditText)
				((EditText) field).setText((String) fields[i + 1]);
			else
				((CheckBox) field).setChecked((Boolean) fields[i + 1]);
		}
		form.btnSave.performClick();
		// Only a form that Save finished reports back; a form left open by a blank required field
		// sends Setup nothing. The result goes with the form's own intent and no data intent.
		if (form.isFinishing())
			shadowOf(setup).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
		return form;
	}
}
