/*
 * Starts SettingActivity from the main screen with the "dialog" extra set to false, the
 * counterpart of the true that FlashlightActivity's menu sends.
 */
package com.xy.mobile.shaketoflashlight;

import android.content.Intent;
import android.view.View;

/**
 * Opens SettingActivity on the full theme, as the menu's settings item does.
 */
class SettingsClickListener implements View.OnClickListener {
	final MainActivity activity;

	SettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent settingIntent = new Intent(this.activity, SettingActivity.class);
		settingIntent.putExtra("dialog", false);
		this.activity.startActivity(settingIntent);
	}
}
