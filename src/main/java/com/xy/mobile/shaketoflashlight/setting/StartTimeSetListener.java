/*
 * Turns the time chosen in the start picker into a daily alarm that fires the shared
 * PendingIntent. It saves the time as text for the summary and as the epoch milliseconds of its
 * next occurrence. It then sets an RTC_WAKEUP alarm repeating every INTERVAL_DAY from that moment.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.xy.mobile.shaketoflashlight.R;

import java.util.Calendar;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final ServiceSettingActivity activity;
	private final AlarmManager alarmManager;
	private final PendingIntent pendingIntent;
	
	StartTimeSetListener(ServiceSettingActivity activity, AlarmManager alarmManager, PendingIntent pendingIntent) {
		this.activity = activity;
		this.alarmManager = alarmManager;
		this.pendingIntent = pendingIntent;
	}
	
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Minutes are not zero-padded, so 7:05 is saved and shown as "7:5".
		String time = String.valueOf(hourOfDay) + ":" + String.valueOf(minute);
		activity.prefs.edit().putString("definite_time_start_time_string", time).commit();
		activity.startTimePref.setSummary(activity.getText(R.string.definite_time_hint) + " " + time);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int currentMinute = c.get(Calendar.MINUTE);
		// A time at or before the current minute moves to tomorrow: at 14:30, choosing 14:30 or
		// 9:00 schedules tomorrow, while 14:31 schedules today.
		if(currentHour > hourOfDay || (currentHour == hourOfDay && currentMinute >= minute)){
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds are cleared so the first alarm falls at the start of the chosen
		// minute.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		activity.prefs.edit().putLong("definite_time_start_time_long", c.getTimeInMillis()).commit();
        // set alarm
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}
}
