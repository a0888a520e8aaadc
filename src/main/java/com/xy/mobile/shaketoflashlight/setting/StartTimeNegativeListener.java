/*
 * Handler for the start picker's Cancel button, which does not trigger the cancel listener. It
 * therefore does that listener's work itself: it unchecks the start checkbox and cancels the alarm
 * matched by the shared PendingIntent.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;

class StartTimeNegativeListener implements android.content.DialogInterface.OnClickListener {
	final ServiceSettingActivity activity;
	private final AlarmManager alarmManager;
	private final PendingIntent pendingIntent;
	
	StartTimeNegativeListener(ServiceSettingActivity activity, AlarmManager alarmManager, PendingIntent pendingIntent) {
		this.activity = activity;
		this.alarmManager = alarmManager;
		this.pendingIntent = pendingIntent;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.startTimePref.setChecked(false);
		// cancel alarm
    	alarmManager.cancel(pendingIntent);
	}
}
