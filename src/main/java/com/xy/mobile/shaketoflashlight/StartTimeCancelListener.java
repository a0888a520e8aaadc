/*
 * Runs when the start-time picker is dismissed by cancelling it, such as with back or a tap
 * outside. It undoes the feature like the cancel button does: the start-time setting is unchecked
 * and the alarm for the given PendingIntent is cancelled.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.util.Log;

class StartTimeCancelListener implements DialogInterface.OnCancelListener {
    final SettingActivity activity;
    private final AlarmManager alarmManager;
    private final PendingIntent pendingIntent;

    StartTimeCancelListener(SettingActivity activity, AlarmManager alarmManager, PendingIntent pendingIntent) {
        this.activity = activity;
        this.alarmManager = alarmManager;
        this.pendingIntent = pendingIntent;
    }
    public void onCancel(DialogInterface dialog) {
        Log.d("shake flashlight", "definite time not set!");
        this.activity.startTimePref.setChecked(false);
        alarmManager.cancel(pendingIntent);
    }

}
