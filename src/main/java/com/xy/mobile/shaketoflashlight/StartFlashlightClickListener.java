/*
 * Opens FlashlightActivity with a plain intent; the light reads every setting it needs from the
 * stored preferences itself.
 */
package com.xy.mobile.shaketoflashlight;

import android.content.Intent;
import android.view.View;

class StartFlashlightClickListener implements View.OnClickListener {
	final MainActivity activity;

	StartFlashlightClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.startActivity(new Intent(this.activity, FlashlightActivity.class));
	}
}
