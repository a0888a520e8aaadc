/*
 * Stops ShakeService and at once clears MainActivity.shakeService and the buttons, because
 * onServiceDisconnected reports only a lost connection, not a normal stop.
 */
package com.xy.mobile.shaketoflashlight;

import android.content.Intent;
import android.view.View;

class StopServiceClickListener implements View.OnClickListener {
	final MainActivity activity;

	StopServiceClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.stopService(new Intent(this.activity, ShakeService.class));
		this.activity.shakeService = null;
		this.activity.updateButtons(false);
	}
}
