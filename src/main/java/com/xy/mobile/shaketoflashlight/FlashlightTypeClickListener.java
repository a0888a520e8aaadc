/*
 * Handles a choice dialog for the flashlight type in SettingActivity. A list tap stores the chosen
 * type, and the two buttons bring the settings checkbox in line with it. The type is kept both in
 * the activity field and in the "flashlightType" preference, and any value above 0 counts as an
 * enabled type.
 */
package com.xy.mobile.shaketoflashlight;

import android.content.DialogInterface;

class FlashlightTypeClickListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	private final String[] typeValues;
	FlashlightTypeClickListener(SettingActivity activity,String[] typeValues) {
		this.activity=activity;
		this.typeValues=typeValues;
	}
	public void onClick(DialogInterface dialog, int which) {
        // A non-negative which is an index into typeValues, whose entries must parse as integers;
        // list taps do not dismiss the dialog here.
        if (which >= 0) {
            this.activity.flashlightType =Integer.parseInt(typeValues[which]);
            this.activity.preferences.edit().putInt("flashlightType", this.activity.flashlightType).commit();
            // The choice switches the light at once only when the dialog was opened from the
            // flashlight flow: type 0 or below turns it off, anything above turns it on.
            if (this.activity.fromDialog) {
                if (!(this.activity.flashlightType > 0))
                	this.activity.disableFlashlight();
                else
                	this.activity.enableFlashlight();
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
        	this.activity.flashlightPref.setChecked(false);
            if (this.activity.flashlightType > 0) {
            	this.activity.flashlightType = 0;
                this.activity.preferences.edit().putInt("flashlightType", 0).commit();
            }
            if (this.activity.app.isFlashlightOn()) {
            	this.activity.disableFlashlight();
            }
            dialog.dismiss();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // The positive button makes the checkbox match the saved type: checked for any type
            // above 0, unchecked otherwise.
            if (this.activity.flashlightType > 0) {
            	this.activity.flashlightPref.setChecked(true);
            } else {
            	this.activity.flashlightPref.setChecked(false);
            }
            dialog.dismiss();
        }
	}
}
