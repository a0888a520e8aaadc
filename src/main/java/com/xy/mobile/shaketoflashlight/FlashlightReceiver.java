/*
 * Closes the flashlight screen when the service broadcasts its exit action. On battery updates it
 * shows or hides a battery-percentage line on that screen, depending on a preference. It reads and
 * writes fields of the FlashlightActivity it was built with, so it must only receive while that
 * activity exists.
 */
package com.xy.mobile.shaketoflashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class FlashlightReceiver extends BroadcastReceiver {
	final FlashlightActivity flashlightActivity;

	FlashlightReceiver(FlashlightActivity flashlightActivity) {
		this.flashlightActivity = flashlightActivity;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        if ("com.xy.mobile.shaketoflashlight.EXIT_ACTIVITY".equals(action)) {
            this.flashlightActivity.finish();
        }
        if ( "android.intent.action.BATTERY_CHANGED".equals(action) ) {
        	if (this.flashlightActivity.preferences.getBoolean(
        			this.flashlightActivity.getString(R.string.battary_level_key), true)) {
        	    int level = intent.getIntExtra("level", 0);
        	    int scale = intent.getIntExtra("scale", 100);
            	String msg = this.flashlightActivity.getString(R.string.current_battary_level)
            			+ String.valueOf(level * 100 / scale) + "%";
        		this.flashlightActivity.batteryText.setVisibility(View.VISIBLE);
        		this.flashlightActivity.batteryText.setText(msg);
        	} else {
        		this.flashlightActivity.batteryText.setVisibility(View.GONE);
        	}
        }
	}

}
