/*
 * Button handler for the start-time dialog that unchecks the start-time setting and cancels the
 * daily alarm held by the given PendingIntent, whichever button it is attached to.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;

class StartAlarmCancelClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    private final AlarmManager alarmManager;
    private final PendingIntent pendingIntent;

    StartAlarmCancelClickListener(SettingActivity activity, AlarmManager alarmManager, PendingIntent pendingIntent) {
        this.activity = activity;
        this.alarmManager = alarmManager;
        this.pendingIntent = pendingIntent;
    }
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startTimePref.setChecked(false);
        alarmManager.cancel(pendingIntent);
    }
}
