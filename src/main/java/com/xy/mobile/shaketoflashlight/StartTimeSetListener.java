/*
 * Saves a picked start time as text and as the first firing time, then schedules a repeating daily
 * wake-up alarm at the next time that moment occurs.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final SettingActivity activity;

    private final AlarmManager alarmManager;
    private final PendingIntent pendingIntent;

    StartTimeSetListener(SettingActivity activity, AlarmManager alarmManager, PendingIntent pendingIntent) {
        this.activity = activity;
        this.alarmManager = alarmManager;
        this.pendingIntent = pendingIntent;
    }
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Minutes are not zero-padded, so 07:05 is stored and shown as "7:5".
        String time = hourOfDay + ":" + minute;
        this.activity.preferences.edit()
                .putString("definite_time_start_time_string", time).commit();
        this.activity.startTimePref.setSummary(this.activity.getText(R.string.selected) + " " + time);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // A time at or before the current minute moves to tomorrow. At 22:30, picking 7:00
        // schedules tomorrow at 7:00, and picking the current minute also waits a day. The day is
        // added before hour and minute are set, and Calendar.add rolls over month ends.
        if (calendar.get(Calendar.HOUR_OF_DAY) > hourOfDay
                || (calendar.get(Calendar.HOUR_OF_DAY) == hourOfDay
                    && calendar.get(Calendar.MINUTE) >= minute)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The stored long is the first firing time in ms. The alarm then repeats every
        // INTERVAL_DAY with RTC_WAKEUP, which wakes the device.
        this.activity.preferences.edit()
                .putLong("definite_time_start_time_long", calendar.getTimeInMillis())
                .commit();
        // setRepeating replaces any earlier alarm with a matching PendingIntent, so picking again
        // reschedules instead of adding a second alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
