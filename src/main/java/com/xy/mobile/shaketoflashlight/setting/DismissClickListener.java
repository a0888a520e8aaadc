/*
 * Dialog button handler whose onClick only dismisses the dialog; the stored activity is not used
 * there.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final GeneralSettingActivity activity;
	
	DismissClickListener(GeneralSettingActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
