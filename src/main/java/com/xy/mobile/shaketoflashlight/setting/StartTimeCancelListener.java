/*
 * Runs when the start-time picker is dismissed without a time, for example with back. It unchecks
 * the start checkbox to show there is no schedule, and cancels the start alarm through the
 * PendingIntent the picker was opened with.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.util.Log;

class StartTimeCancelListener implements DialogInterface.OnCancelListener {
	final ServiceSettingActivity activity;
	private final AlarmManager alarmManager;
	private final PendingIntent pendingIntent;
	
	StartTimeCancelListener(ServiceSettingActivity activity, AlarmManager alarmManager, PendingIntent pendingIntent) {
		this.activity = activity;
		this.alarmManager = alarmManager;
		this.pendingIntent = pendingIntent;
	}
	
	public void onCancel(DialogInterface dialog) {
		Log.d("shake flashlight", "definite time not set!");
		activity.startTimePref.setChecked(false);
		alarmManager.cancel(pendingIntent);
	}
}
