/*
 * Dialog button handler that unchecks the flashlight setting in SettingActivity and closes the
 * dialog, whichever button it is attached to.
 */
package com.xy.mobile.shaketoflashlight;

import android.content.DialogInterface;

class ShakeDisableClickListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	ShakeDisableClickListener(SettingActivity activity) {
		this.activity=activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		this.activity.flashlightPref.setChecked(false);
        dialog.dismiss();
	}
}
