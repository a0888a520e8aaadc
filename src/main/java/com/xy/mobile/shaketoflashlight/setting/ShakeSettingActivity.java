/*
 * Preference screen for shake detection. It holds a two-value sensitivity bar, a screen-off level
 * list, and a shake-enabled checkbox that turns a screen-off-only sub-option on or off. The list
 * summary is built in onCreate and rebuilt in onPreferenceChange from the sensitivity_entries
 * label whose position matches the value in sensitivity_entry_values. Moving the sensitivity bar
 * recomputes the static ShakeService.sensitivity and screenOffSensitivity at once, and tells the
 * framework not to persist the value itself.
 */
package com.xy.mobile.shaketoflashlight.setting;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.xy.mobile.shaketoflashlight.R;
import com.xy.mobile.shaketoflashlight.ShakeService;
import com.xy.mobile.shaketoflashlight.support.DeviceUtils;
import com.xy.mobile.shaketoflashlight.ui.SensitiveBarPreference;

public class ShakeSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    private CheckBoxPreference subOptionPref;
    private CheckBoxPreference shakeEnabledPref;
    
    /**
     * Used as parallel arrays: the index of a value found in entryValues selects the label shown
     * from entries.
     */
    String[] entries;
    String[] entryValues;
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager prefManager = getPreferenceManager();
        prefManager.setSharedPreferencesName("setting.prefs");
        addPreferencesFromResource(R.xml.shake_settings);
        
        // This key is a literal while the others come from string resources, and findPreference
        // only finds it if it matches the key in shake_settings.
        SensitiveBarPreference sensitivePref = (SensitiveBarPreference) findPreference("sensitivity_level_key2");
        sensitivePref.setSummary(sensitivePref.buildSummary());
        sensitivePref.setOnPreferenceChangeListener(this);
        
        ListPreference screenOffPref = (ListPreference) findPreference(getString(R.string.screenoff_leveloffsets_key));
        String value = screenOffPref.getValue();
        entries = getResources().getStringArray(R.array.sensitivity_entries);
        entryValues = getResources().getStringArray(R.array.sensitivity_entry_values);
        // Looks up the stored list value's position in entryValues and formats the label at that
        // position into screen_off_level_value.
        screenOffPref.setSummary(getString(R.string.screen_off_level_value, entries[DeviceUtils.indexOf(entryValues, value, 0)]));
        
        screenOffPref.setOnPreferenceChangeListener(this);
        
        shakeEnabledPref = (CheckBoxPreference)findPreference(getString(R.string.is_shake_enabled_key));
        subOptionPref = (CheckBoxPreference)findPreference(getString(R.string.shake_enable_only_when_screen_off_key));
        // The sub-option starts disabled when shake is off; later toggles are mirrored in
        // onPreferenceChange.
        if (!shakeEnabledPref.isChecked()){
            subOptionPref.setEnabled(false);
        }
        shakeEnabledPref.setOnPreferenceChangeListener(this);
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
        if ("sensitivity_level_key2".equals(preference.getKey())) {
            // newValue carries the first bar's value, while the second bar's value is read from
            // the preference itself.
            int firstLevelScale = (Integer) newValue;
            // Each static sensitivity is recomputed from its bar value and its own current value.
            ShakeService.sensitivity = ShakeService.scaleSensitivity(firstLevelScale, ShakeService.sensitivity);
            int secondLevelScale = ((SensitiveBarPreference)preference).getSecondValue();
            ShakeService.screenOffSensitivity = ShakeService.scaleSensitivity(secondLevelScale, ShakeService.screenOffSensitivity);
            preference.setSummary(firstLevelScale + "%");
            // Returning false tells the framework not to store newValue itself; only the summary
            // and the static fields change here.
            return false;
        }
        
        // The new value is not stored yet when this runs, so the summary is built from newValue
        // rather than from getValue.
        if (getString(R.string.screenoff_leveloffsets_key).equals(preference.getKey())) {
            String newValStr = (String) newValue;
            entries = getResources().getStringArray(R.array.sensitivity_entries);
            entryValues = getResources().getStringArray(R.array.sensitivity_entry_values);
            preference.setSummary(getString(R.string.screen_off_level_value, entries[DeviceUtils.indexOf(entryValues, newValStr, 0)]));
            Toast.makeText(this, getString(R.string.turn_off_screen_hint), Toast.LENGTH_SHORT).show();
        }
        
        if (getString(R.string.is_shake_enabled_key).equals(preference.getKey())) {
            // Any value other than Boolean.TRUE, including null, disables the sub-option.
            if(Boolean.TRUE.equals(newValue)){
                subOptionPref.setEnabled(true);
            } else {
                subOptionPref.setEnabled(false);
            }
        }
        // Returning true lets the framework store the list and checkbox changes.
        return true;
    }
}
