/*
 * Stand-in for the AdsMogo ad SDK's banner view (an ad service, not rebuilt here). It shows a
 * plain placeholder where the banner goes and fetches nothing.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdsMogoLayout extends TextView {

	/**
	 * appKey and expressMode are ignored here, while the SDK's own banner uses the key to request
	 * ads.
	 */
	public AdsMogoLayout(Activity activity, String appKey, boolean expressMode) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setMinHeight(100);
	}

	/** Nothing is cached, so there is nothing to clear. */
	public static void clear() {
	}

	/** No thread fetches ads, so there is nothing to stop. */
	public void clearThread() {
	}
}
