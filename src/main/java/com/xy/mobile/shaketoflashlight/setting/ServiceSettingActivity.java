/*
 * Preference screen for the background shake service, with an immediate-run checkbox and two
 * scheduled checkboxes. One schedule starts ShakeService and the other broadcasts a stop action at
 * a chosen time each day. Checking a scheduled box opens a 24-hour time picker seeded one minute
 * ahead. The picker's listeners store the time and set a daily repeating alarm, while back or the
 * Cancel button unchecks the box and cancels the alarm. Unchecking a box cancels its alarm
 * directly, and the listeners reach back into prefs, startTimePref and stopTimePref, which are
 * package-visible for that.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.xy.mobile.shaketoflashlight.App;
import com.xy.mobile.shaketoflashlight.R;
import com.xy.mobile.shaketoflashlight.ShakeService;

import java.util.Calendar;

public class ServiceSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    private CheckBoxPreference servicePref;
    CheckBoxPreference startTimePref;
    CheckBoxPreference stopTimePref;
    
    SharedPreferences prefs;
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        PreferenceManager prefManager = getPreferenceManager();
        // The shared preferences name is set before addPreferencesFromResource, so the checkboxes
        // load and save their states in "setting.prefs".
        prefManager.setSharedPreferencesName("setting.prefs");
        addPreferencesFromResource(R.xml.service_settings);
        
        // The time-set listeners write the chosen times to this store, and onCreate reads them
        // back from it.
        prefs = ((App)getApplicationContext()).getPreferences();
        
        servicePref = (CheckBoxPreference)findPreference(getString(R.string.run_now));
        servicePref.setOnPreferenceChangeListener(this);
        
        startTimePref = (CheckBoxPreference)findPreference(getString(R.string.definite_time_start));
        startTimePref.setOnPreferenceChangeListener(this);
        // The saved time is shown in the summary only when the box is checked and a time string
        // exists; otherwise the summary is left as it is.
        if(startTimePref.isChecked() && prefs.contains("definite_time_start_time_string")){
        	String startTimeStr = prefs.getString("definite_time_start_time_string", null);
        	if(startTimeStr != null){
        		startTimePref.setSummary(getText(R.string.definite_time_hint) + " " + startTimeStr);
        	}
        }
        
        stopTimePref = (CheckBoxPreference)findPreference(getString(R.string.definite_time_stop));
        stopTimePref.setOnPreferenceChangeListener(this);
        if(stopTimePref.isChecked() && prefs.contains("definite_time_stop_time_string")){
        	String stopTimeStr = prefs.getString("definite_time_stop_time_string", null);
        	if(stopTimeStr != null){
        		stopTimePref.setSummary(getText(R.string.definite_time_hint) + " " + stopTimeStr);
        	}
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Turning on the immediate run is refused while the app is installed on external storage:
        // a warning toast is shown, the box is forced unchecked and false rejects the change.
        if (getString(R.string.run_now).equals(preference.getKey())) {
            if (Boolean.TRUE.equals(newValue)) {
                try {
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                        Toast.makeText(this, getText(R.string.install_on_sdcard_warning), Toast.LENGTH_LONG).show();
                        servicePref.setChecked(false);
                        return false;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        
        if(getString(R.string.definite_time_start).equals(preference.getKey())){
        	AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
        	// The intent and PendingIntent are built the same way for check and uncheck, with
        	// request code 0 and the same service intent, so cancel matches the alarm set earlier.
        	Intent serviceIntent = new Intent(ServiceSettingActivity.this, ShakeService.class);
        	PendingIntent pi = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        	if(Boolean.FALSE.equals(newValue)){
        		am.cancel(pi);
        	} else {
        		// Seeds the picker one minute ahead of now; at 23:59 the added minute rolls the
        		// picker to 0:00.
        		Calendar c = Calendar.getInstance();
        		c.add(Calendar.MINUTE, 1);
        		int hour = c.get(Calendar.HOUR_OF_DAY);
        		int minute = c.get(Calendar.MINUTE);
        		// The set, cancel and Cancel-button listeners share am and pi, so setting and
        		// cancelling act on the same alarm.
        		TimePickerDialog dialog = new TimePickerDialog(ServiceSettingActivity.this, new StartTimeSetListener(this, am, pi), hour, minute, true);
        		dialog.setOnCancelListener(new StartTimeCancelListener(this, am, pi));
        		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), new StartTimeNegativeListener(this, am, pi));
        		dialog.show();
        	}
          // The change is accepted at once, so the box shows checked while the picker is open, and
          // the cancel paths uncheck it again.
          return true;
        }
        
        if(getString(R.string.definite_time_stop).equals(preference.getKey())){
        	AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
        	// The stop schedule uses a broadcast PendingIntent of the STOP_SERVICE action, which
        	// is distinct from the start schedule's service PendingIntent even though both use
        	// request code 0.
        	Intent stopIntent = new Intent("com.xy.mobile.shaketoflashlight.STOP_SERVICE");
        	PendingIntent pi = PendingIntent.getBroadcast(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        	if(Boolean.FALSE.equals(newValue)){
        		am.cancel(pi);
        	} else {
        		Calendar c = Calendar.getInstance();
        		c.add(Calendar.MINUTE, 1);
        		int hour = c.get(Calendar.HOUR_OF_DAY);
        		int minute = c.get(Calendar.MINUTE);
        		TimePickerDialog dialog = new TimePickerDialog(ServiceSettingActivity.this, new StopTimeSetListener(this, am, pi), hour, minute, true);
        		dialog.setOnCancelListener(new StopTimeCancelListener(this, am, pi));
        		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), new StopTimeNegativeListener(this, am, pi));
        		dialog.show();
        	}
          return true;
        }
        
        // Changes to any other key are accepted as they are.
        return true;
    }
}
