/*
 * Opens a dialog with the app name and the installed version name; the dialog's OK button has no
 * listener, so it only closes the dialog.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.AlertDialog;
import android.preference.Preference;

import com.xy.mobile.shaketoflashlight.support.DeviceUtils;

/**
 * Shows the app's name and version.
 */
class AboutClickListener implements Preference.OnPreferenceClickListener {
	final SettingActivity activity;

	AboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true marks the click as handled. If the package lookup fails, getVersionName gives
	 * an empty string and the message reads just "Version:".
	 */
	public boolean onPreferenceClick(Preference preference) {
		new AlertDialog.Builder(this.activity).setTitle(R.string.app_name)
				.setMessage("Version:" + DeviceUtils.getVersionName(this.activity))
				.setPositiveButton(R.string.dialog_ok, null).show();
		return true;
	}
}
