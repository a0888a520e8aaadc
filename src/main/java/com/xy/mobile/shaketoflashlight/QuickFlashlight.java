/*
 * Launches FlashlightActivity as soon as it starts, then finishes itself, so it never shows its
 * own screen.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.Activity;
import android.content.Intent;

public class QuickFlashlight extends Activity {
	
	private static final String tag = QuickFlashlight.class.getSimpleName(); 
	
	@Override
	public void onStart() {
		super.onStart();
		
		Intent flashlightIntent = new Intent(this, FlashlightActivity.class);
		startActivity(flashlightIntent);
		finish();
	}
}
