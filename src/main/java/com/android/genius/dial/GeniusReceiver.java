package com.android.genius.dial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class GeniusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager telMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only rewrites when Setup.IsOn, with the stored default; a null from Genius becomes the
		// broadcast's result data.
		if(Setup.IsOn(context)) {
			Setup.loadSettings(context);
			setResultData(DialGenius.Genius(getResultData(), telMan.getPhoneType()));
		}
	}
}
