/*
 * Dialog click handler that uses the clicked item position directly as an index into
 * GeneralSettingActivity.shareSites and starts init and authorization for that site.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.content.DialogInterface;

class ChoiceClickListener implements android.content.DialogInterface.OnClickListener {
	final GeneralSettingActivity activity;
	
	ChoiceClickListener(GeneralSettingActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.initAndAuthorize(GeneralSettingActivity.shareSites[which]);
	}
}
