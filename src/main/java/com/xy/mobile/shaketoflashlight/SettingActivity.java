/*
 * Settings screen backed by "setting.prefs", the same file App opens. onCreate fills summaries
 * from stored values and registers this activity as the change listener. onPreferenceChange then
 * routes by key: the flashlight toggle, sensitivity, auto-close, the shake toggle and the daily
 * start and stop schedules. Schedule changes either cancel an alarm or open a time picker whose
 * listeners receive the AlarmManager and PendingIntent.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.xy.mobile.shaketoflashlight.support.DeviceUtils;
import com.xy.mobile.shaketoflashlight.ui.SensitiveBarPreference;

import java.util.Calendar;

public class SettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	/**
	 * Set to the latest instance in onCreate and never cleared here.
	 */
	public static SettingActivity instance = null;  
	/**
	 * True only when the "dialog" extra was true; only then does unchecking the flashlight send
	 * the off broadcast.
	 */
	boolean fromDialog = false;
	int flashlightType = 0;
	
	App app;
	SharedPreferences preferences; 
	private Resources resources;
	private CheckBoxPreference shakePref;
	private CheckBoxPreference shakeSubPref;
	CheckBoxPreference flashlightPref;
	CheckBoxPreference startTimePref;
	CheckBoxPreference stopTimePref;
	private String[] autoCloseValues;
	private String[] autoCloseLabels;
	
	/**
	 * Sends the FLASHLIGHT broadcast with enabled=true and records the new state in App so other
	 * screens can read it; disableFlashlight is the mirror image.
	 */
	final void enableFlashlight() {

        Intent it = new Intent("com.xy.mobile.shaketoflashlight.led.FLASHLIGHT");
        it.putExtra("enabled", true);
        sendBroadcast(it);

        app.setFlashlightOn(true);
        
	}
	
	final void disableFlashlight() {
        Intent it = new Intent("com.xy.mobile.shaketoflashlight.led.FLASHLIGHT");
        it.putExtra("enabled", false);
        sendBroadcast(it);

        app.setFlashlightOn(false);
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		SettingActivity.instance = this;
		
		Intent intent = getIntent();
		boolean dialog = intent.getBooleanExtra("dialog", false);
		if (dialog) {
			fromDialog = true;
		} else {
			// The theme has to be set before super.onCreate builds the window, or it has no
			// effect.
			setTheme(android.R.style.Theme);
			fromDialog = false;
		}
		super.onCreate(savedInstanceState);
		// Set before addPreferencesFromResource so the inflated preferences read and write
		// "setting.prefs" instead of the default file.
		getPreferenceManager().setSharedPreferencesName("setting.prefs");
		addPreferencesFromResource(R.xml.settings);
		resources = getResources();
		
		
		app = ((App) getApplicationContext());
		preferences = app.getPreferences();
		
		flashlightPref = (CheckBoxPreference) findPreference(getString(R.string.flashlight_key));
		flashlightPref.setOnPreferenceChangeListener(this);
		
		SensitiveBarPreference sensitiveBarPref = (SensitiveBarPreference) findPreference("sensitivity_level_key2");
		sensitiveBarPref.setSummary(sensitiveBarPref.buildSummary());
		sensitiveBarPref.setOnPreferenceChangeListener(this);

		ListPreference autoClose = (ListPreference) findPreference(getString(R.string.auto_close_key));
		autoCloseValues = resources.getStringArray(R.array.auto_close_times_value);
		autoCloseLabels = resources.getStringArray(R.array.auto_close_times_label);
		int index = DeviceUtils.indexOf(autoCloseValues, autoClose.getValue(), 0);
		// Values and labels are parallel arrays: if the stored value is the second entry of
		// auto_close_times_value, the summary is the second label, so both arrays must keep the
		// same order and length.
		String autoCloseText = autoCloseLabels[index];
		autoClose.setSummary(autoCloseText);
		autoClose.setOnPreferenceChangeListener(this);

		shakePref = (CheckBoxPreference) findPreference(getString(R.string.shake_close_key));
		shakeSubPref = (CheckBoxPreference) findPreference(getString(R.string.shake_close_sub_key));
		
		// The sub-option is usable only while its parent is checked; onPreferenceChange keeps this
		// in sync.
		if (!shakePref.isChecked()) {
			shakeSubPref.setEnabled(false);
		}
		shakePref.setOnPreferenceChangeListener(this);
		
		Preference aboutPref = findPreference("about_key");
		aboutPref.setSummary("Version:" + DeviceUtils.getVersionName(this) + " " + getText(R.string.remove_ad));
		aboutPref.setOnPreferenceClickListener(new AboutClickListener(this));
		
		startTimePref = (CheckBoxPreference) findPreference(getString(R.string.schedule_run_key));
		startTimePref.setOnPreferenceChangeListener(this);
		// A summary with the stored time is shown only when the box is checked and a time string
		// was saved.
		if (startTimePref.isChecked()) {
			if (preferences.contains("definite_time_start_time_string")) {
				String definiteTimeStartText = preferences.getString("definite_time_start_time_string", null);
				if (definiteTimeStartText != null) {
					startTimePref.setSummary(getText(R.string.will_start_at) + " " + definiteTimeStartText);
				}
			}
		}
		
		stopTimePref = (CheckBoxPreference) findPreference(getString(R.string.schedule_stop_key));
		stopTimePref.setOnPreferenceChangeListener(this);
		if (stopTimePref.isChecked()) {
			if (preferences.contains("definite_time_stop_time_string")) {
				String definiteTimeStopText = preferences.getString("definite_time_stop_time_string", null);
				if (definiteTimeStopText != null) {
					stopTimePref.setSummary(getText(R.string.will_stop_at) + " " + definiteTimeStopText);
				}				
			}
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {

		// true lets the framework store the new value; false leaves the stored preference
		// unchanged.
		boolean updatePreference = true;

		if (getText(R.string.flashlight_key).equals(preference.getKey())) {
			if (Boolean.valueOf(false).equals(value)) {
				if (this.fromDialog) {
					disableFlashlight();
				}
			} else {
				// Checking the box does not store it directly: a type dialog opens, preselecting
				// the stored type by its string form (type 2 is looked up as "2"), and its
				// listener decides what happens next.
				String[] types = resources
						.getStringArray(R.array.flashlight_types);
				flashlightType = preferences.getInt("flashlightType", 0);
				FlashlightTypeClickListener listener = new FlashlightTypeClickListener(
						this, types);

				int index = DeviceUtils.indexOf(types, "" + flashlightType, 0);
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setTitle(R.string.select_flashlight_title)
						.setSingleChoiceItems(R.array.flashlight_type_labels, index,
								listener)
						.setNegativeButton(R.string.dialog_cancel, listener)
						.setPositiveButton(R.string.dialog_ok, listener).show();
				updatePreference = false;
			}
		} else if ("sensitivity_level_key2".equals(preference.getKey())) {
			// The new level and the bar's second value are scaled into ShakeService's static
			// sensitivity fields, and the summary shows the level as a percentage, e.g. 70 becomes
			// "70%".
			int sensitivityLevel = (Integer) value;
			ShakeService.sensitivity = ShakeService.scaleSensitivity(sensitivityLevel, ShakeService.sensitivity);

			ShakeService.screenOffSensitivity = ShakeService.scaleSensitivity(((SensitiveBarPreference) preference).getSecondValue(), ShakeService.screenOffSensitivity);
			preference.setSummary(sensitivityLevel + "%");
			updatePreference = false;
		} else {
			if (getText(R.string.auto_close_key).equals(preference.getKey())) {
				int index = DeviceUtils.indexOf(autoCloseValues, value, 0);
				String autoCloseText = autoCloseLabels[index];
				// Also saves the chosen label as "auto_close_time_text" so other code can show it
				// without the arrays.
				preferences.edit().putString("auto_close_time_text", autoCloseText).commit();
				preference.setSummary(autoCloseText);
			}
			if (getText(R.string.shake_close_key).equals(preference.getKey())) {
				if (Boolean.valueOf(true).equals(value)) {
					shakeSubPref.setEnabled(true);
				} else {
					shakeSubPref.setEnabled(false);
				}
			}
			if (getString(R.string.schedule_run_key).equals(preference.getKey())) {
				AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
				Intent serviceIntent = new Intent(this, ShakeService.class);
				// Built the same way as in BootReceiver, so cancel here also removes an alarm
				// re-armed after boot.
				PendingIntent startControl = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				if (Boolean.valueOf(false).equals(value)) {
					am.cancel(startControl);
				} else {
					// Default the picker to one minute from now
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.MINUTE, 1);
					// 24-hour picker; the set listener and both cancel paths get the same
					// AlarmManager and PendingIntent, so any of them can schedule or clear the
					// alarm.
					TimePickerDialog startTimePicker = new TimePickerDialog(this, new StartTimeSetListener(this, am, startControl), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
					startTimePicker.setOnCancelListener(new StartTimeCancelListener(this, am, startControl));
					startTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), new StartAlarmCancelClickListener(this, am, startControl));
					startTimePicker.show();
				}
			}
			if (getString(R.string.schedule_stop_key).equals(preference.getKey())) {
				AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
				// The stop schedule fires the STOP_SERVICE broadcast instead of a service intent,
				// matching the stop alarm BootReceiver re-arms.
				Intent serviceIntent = new Intent("com.xy.mobile.shaketoflashlight.STOP_SERVICE");
				PendingIntent stopControl = PendingIntent.getBroadcast(this, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				if (Boolean.valueOf(false).equals(value)) {
					am.cancel(stopControl);
				} else {
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.MINUTE, 1);
					TimePickerDialog stopTimePicker = new TimePickerDialog(this, new StopTimeSetListener(this, am, stopControl), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
					stopTimePicker.setOnCancelListener(new StopTimeCancelListener(this, am, stopControl));
					stopTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), new StopAlarmCancelClickListener(this, am, stopControl));
					stopTimePicker.show();
				}
			}
		}
		return updatePreference;
	}
}
