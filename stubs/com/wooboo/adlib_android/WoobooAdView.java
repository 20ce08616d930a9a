/*
 * Stand-in for the Wooboo ad network's view, which can't be had here. It fetches and shows no
 * ads: it is a plain grey box with a word, in the given text colour, where an ad would stand.
 */
package com.wooboo.adlib_android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class WoobooAdView extends TextView {

	public WoobooAdView(Context context, String pid, int backgroundColor, int textColor,
			boolean testing, int refreshInterval) {
		super(context);
		setText("广告");
		setGravity(Gravity.CENTER);
		setTextColor(textColor);
		setBackgroundColor(Color.LTGRAY);
		setHeight(46);
	}
}
