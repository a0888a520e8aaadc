/*
 * A dialog button handler that turns off the stop-time schedule in two places, the checkbox and
 * AlarmManager.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;

/**
 * Unchecks the stop-time preference and cancels the alarm for the given PendingIntent.
 */
class StopAlarmCancelClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    private final AlarmManager alarmManager;
    private final PendingIntent pendingIntent;

    StopAlarmCancelClickListener(SettingActivity activity, AlarmManager alarmManager, PendingIntent pendingIntent) {
        this.activity = activity;
        this.alarmManager = alarmManager;
        this.pendingIntent = pendingIntent;
    }
    /**
     * AlarmManager.cancel removes every alarm whose intent matches pendingIntent and does nothing
     * if none is set. The which argument is ignored, so any button this listener is attached to
     * cancels.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.activity.stopTimePref.setChecked(false);
        alarmManager.cancel(pendingIntent);
    }
}
