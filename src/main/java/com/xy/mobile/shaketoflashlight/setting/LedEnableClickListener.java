/*
 * Dialog handler for LedSettingActivity that enables the flashlight controls, saves the current
 * flashlightType as a string under the flashlightTypeValue key, shows the label whose value
 * matches it as the type summary and dismisses the dialog.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.content.DialogInterface;

import com.xy.mobile.shaketoflashlight.R;
import com.xy.mobile.shaketoflashlight.support.DeviceUtils;

class LedEnableClickListener implements DialogInterface.OnClickListener {
	final LedSettingActivity activity;
	
	LedEnableClickListener(LedSettingActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.setControlsEnabled(true);
		activity.preferences.edit().putString(activity.getString(R.string.flashlightTypeValue), activity.flashlightType+"").commit();
		int index = DeviceUtils.indexOf(activity.typeValues, activity.flashlightType+"", 0);
		String summary = activity.typeLabels[index];
		activity.flashlightTypePref.setSummary(summary);
		dialog.dismiss();
	}
}
