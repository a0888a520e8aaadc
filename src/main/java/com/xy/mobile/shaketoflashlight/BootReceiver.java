/*
 * Broadcast receiver that reacts to three actions. On boot it starts ShakeService if auto-run is
 * enabled, then re-arms the daily start and stop alarms, because alarms are lost on reboot. The
 * START_SERVICE and STOP_SERVICE actions start or stop ShakeService directly. The re-armed stop
 * alarm fires the STOP_SERVICE action that the last branch handles.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.xy.mobile.shaketoflashlight.support.DeviceUtils;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			// Reads the same "setting.prefs" file that SettingActivity edits, through the App
			// instance.
			SharedPreferences preferences = ((App) context.getApplicationContext()).getPreferences();
			boolean autoStart = preferences.getBoolean(context.getString(R.string.auto_run_key), false);
			if (autoStart) {
				Intent serviceIntent = new Intent(context, ShakeService.class);
				context.startService(serviceIntent);
			}
			// Alarms do not survive a reboot, so the daily schedules are set again here
			boolean startTodayRepeating = preferences.getBoolean(context.getString(R.string.schedule_run_key), false);
			if (startTodayRepeating) {
				// -1 is the "no time stored" default: with the checkbox on but no saved time, no
				// alarm is set.
				long startTime = preferences.getLong("definite_time_start_time_long", -1);
				if (startTime != -1) {
					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent serviceIntent = new Intent(context, ShakeService.class);
					// Request code 0, FLAG_UPDATE_CURRENT and an identical intent match the
					// PendingIntent SettingActivity builds, so unchecking there cancels this alarm
					// too.
					PendingIntent startControl = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					// The first trigger comes from DeviceUtils.nextDailyTimeMillis for the stored
					// time, then the alarm repeats every DAY_IN_MILLIS; RTC_WAKEUP fires it even
					// while the device sleeps.
					am.setRepeating(AlarmManager.RTC_WAKEUP, DeviceUtils.nextDailyTimeMillis(startTime), DateUtils.DAY_IN_MILLIS, startControl);
				}
			}
			boolean stopTodayRepeating = preferences.getBoolean(context.getString(R.string.schedule_stop_key), false);
			if (stopTodayRepeating) {
				long stopTime = preferences.getLong("definite_time_stop_time_long", -1);
				if (stopTime != -1) {
					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent broadcast = new Intent("com.xy.mobile.shaketoflashlight.STOP_SERVICE");
					PendingIntent stopControl = PendingIntent.getBroadcast(context, 0, broadcast, PendingIntent.FLAG_UPDATE_CURRENT);
					am.setRepeating(AlarmManager.RTC_WAKEUP, DeviceUtils.nextDailyTimeMillis(stopTime), DateUtils.DAY_IN_MILLIS, stopControl);
				}
			}
		}
		// The three checks are separate ifs, but each compares against a different action, so one
		// intent matches at most one branch.
		if ("com.xy.mobile.shaketoflashlight.START_SERVICE".equals(intent.getAction())) {
			Toast.makeText(context, "startService", Toast.LENGTH_LONG);
			Intent serviceIntent = new Intent(context, ShakeService.class);
			context.startService(serviceIntent);
		}
		if ("com.xy.mobile.shaketoflashlight.STOP_SERVICE".equals(intent.getAction())) {
			Log.e("shake flashlight", "---ShakeService stop(BootReceiver)----");
			Intent stopIntent = new Intent(context, ShakeService.class);
			context.stopService(stopIntent);
		}
	}
}
