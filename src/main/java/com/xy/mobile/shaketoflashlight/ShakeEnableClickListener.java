/*
 * Dialog button handler that checks the flashlight setting and closes the dialog. It turns the
 * light on when SettingActivity was opened from its dialog flow.
 */
package com.xy.mobile.shaketoflashlight;

import android.content.DialogInterface;

class ShakeEnableClickListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	ShakeEnableClickListener(SettingActivity activity) {
		this.activity=activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		this.activity.flashlightPref.setChecked(true);
        if (this.activity.fromDialog){
            this.activity.enableFlashlight();
        }
        dialog.dismiss();
	}
}
