/*
 * Leaves shakeService and the buttons untouched; MainActivityTest sees them change only after a
 * pause, a resume and a looper idle deliver the binder.
 */
package com.xy.mobile.shaketoflashlight;

import android.content.Intent;
import android.view.View;

/**
 * Starts ShakeService; the binding that MainActivity holds then reports it and updates the buttons.
 */
class StartServiceClickListener implements View.OnClickListener {
	final MainActivity activity;

	StartServiceClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.startService(new Intent(this.activity, ShakeService.class));
	}
}
