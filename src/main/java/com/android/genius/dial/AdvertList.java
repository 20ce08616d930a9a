/*
 * Builds a screen filled with Wooboo ad views. onCreate makes a white vertical LinearLayout that
 * fills its parent, calls addAdvertView to fill it, and then sets it as the content view.
 * addAdvertView reads the publisher ID from the app's manifest metadata and adds one ad view for
 * every ADVERT_HEIGHT pixels of display height. Every view gets the color and refresh constants,
 * and testMode sets the test flag passed to each one.
 */
package com.android.genius.dial;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wooboo.adlib_android.WoobooAdView;

public class AdvertList extends Activity {	
	static final int backgroundColor = Color.WHITE;
	static final int textColor =  Color.BLACK;
	static final int refreshInterval = 30;
	static final boolean testMode = false;

	
	private LinearLayout mLayout;
	static final int ADVERT_HEIGHT = 48;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        setTitle(R.string.title_advert);
        mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(backgroundColor);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mLayout.setLayoutParams(layoutparams);
		addAdvertView();
		setContentView(mLayout);
    }
    
    private void addAdvertView() {
    	
    	// This value is used only when the package has no metadata bundle. If the bundle exists
    	// but has no "Wooboo_PID" key, getString returns null instead.
    	String Wooboo_PID = "YOUR_WOOBOO_PID";

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			if (packageInfo.applicationInfo.metaData != null) {
				Wooboo_PID = packageInfo.applicationInfo.metaData.getString("Wooboo_PID");
			} 
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, no ad is added and the layout stays empty.
			return;
		}

		// Ads are added while at least ADVERT_HEIGHT (48) pixels remain. An 800-pixel screen gives
		// 16 views and leaves 32 pixels unused.
		int iScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		// One params object is shared by every ad view; WRAP_CONTENT lets each view choose its own
		// height.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// fill the screen height with stacked ad views
		for (; iScreenHeight >= ADVERT_HEIGHT; iScreenHeight -= ADVERT_HEIGHT) {
			WoobooAdView woobooAdView = null;
			// testMode is a compile-time false, so only the else branch runs; the two calls differ
			// only in the test flag.
			if (testMode) {
				woobooAdView = new WoobooAdView(this, Wooboo_PID, backgroundColor,
						textColor,
						true, refreshInterval);
			} else {
				woobooAdView = new WoobooAdView(this, Wooboo_PID, backgroundColor,
						textColor,
						false, refreshInterval);
			}
			woobooAdView.setLayoutParams(adParams);
			mLayout.addView(woobooAdView);
		}
    }
}
