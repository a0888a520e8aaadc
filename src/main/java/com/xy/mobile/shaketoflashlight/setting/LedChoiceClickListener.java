/*
 * Handles the flashlight-type choice dialog of LedSettingActivity, where item taps apply a type at
 * once and the two buttons settle it. A tap stores the type's int under "flashlightType" and turns
 * the light on or off to match. The buttons decide what ends up in the string preference under
 * flashlightTypeValue and in the list summary.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.content.DialogInterface;

import com.xy.mobile.shaketoflashlight.R;
import com.xy.mobile.shaketoflashlight.support.DeviceUtils;

class LedChoiceClickListener implements DialogInterface.OnClickListener {
	final LedSettingActivity activity;
	
	LedChoiceClickListener(LedSettingActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// A non-negative which is a list item index; the dialog's button codes are negative, so
		// they reach the branches below.
		if(which >= 0){
			activity.flashlightType = Integer.parseInt(activity.typeValues[which]);
			// If the previously stored type was non-zero, the light is turned off before the new
			// type is stored and applied.
			if(activity.preferences.getInt("flashlightType", 0) > 0){
				activity.turnOff();
			}
			activity.preferences.edit().putInt("flashlightType", activity.flashlightType).commit();
			if(activity.flashlightType > 0){
				activity.turnOn();
			} else {
				activity.turnOff();
			}
		} else if(which == DialogInterface.BUTTON_NEGATIVE){
			if(activity.app.isFlashlightOn()){
				activity.turnOff();
			}
			activity.setControlsEnabled(false);
			if(activity.flashlightType > 0){
				activity.flashlightType = 0;
				activity.preferences.edit().putInt("flashlightType", 0).commit();
				activity.preferences.edit().putString(activity.getString(R.string.flashlightTypeValue), activity.flashlightType+"").commit();
				int index = DeviceUtils.indexOf(activity.typeValues, activity.flashlightType+"", 0);
				String summary = activity.typeLabels[index];
				activity.flashlightTypePref.setSummary(summary);
			}
			dialog.dismiss();
		} else if(which == DialogInterface.BUTTON_POSITIVE){
			if(activity.app.isFlashlightOn()){
				activity.turnOff();
			}
			activity.setControlsEnabled(activity.flashlightType > 0);
			activity.preferences.edit().putString(activity.getString(R.string.flashlightTypeValue), activity.flashlightType+"").commit();
			int index = DeviceUtils.indexOf(activity.typeValues, activity.flashlightType+"", 0);
			String summary = activity.typeLabels[index];
			activity.flashlightTypePref.setSummary(summary);
			dialog.dismiss();
		}
	}
}
