/*
 * Exercises SettingActivity under Robolectric and provides the static helpers that
 * OtherSettingScreensTest reuses. open() builds the screen either from the intent MainActivity's
 * Settings button fires or with the "dialog" extra used over the light, and stores it in the
 * activity field that the one-argument click needs. click and press both idle the main looper
 * after acting, so dialogs, listeners and preference writes have finished before assertions run.
 * dailyTime walks a time-picker checkbox through pick, OK, uncheck and Cancel, checking the stored
 * strings, the stored time and the daily RTC_WAKEUP alarm.
 */
package com.xy.mobile.shaketoflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.format.DateUtils;
import android.widget.SeekBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final App app = (App) RuntimeEnvironment.getApplication();
	/**
	 * Read once from App per test instance; every test asserts on the same store the screens write
	 * to.
	 */
	private final SharedPreferences preferences = app.getPreferences();
	/**
	 * Null until open() runs, so click(String) must come after open().
	 */
	private SettingActivity activity;

	/** Opens the settings as the main screen's Settings button does, or over the light. */
	private SettingActivity open(boolean overTheLight) {
		Intent intent;
		if (overTheLight) {
			intent = new Intent(app, SettingActivity.class).putExtra("dialog", true);
		} else {
			// Turned off and committed before MainActivity is built, so its setup runs with this
			// option off.
			preferences.edit().putBoolean("flashlight_start_key", false).commit();
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.settings_button).performClick();
			// Started intents are handed out in order, so this is the Settings intent only if
			// MainActivity's setup started no activity before the click.
			intent = shadowOf(main).getNextStartedActivity();
		}
		// Building with that intent passes its extras on, so the "dialog" extra is seen only on
		// the over-the-light path.
		activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		return activity;
	}

	private Preference click(String key) {
		return click(activity, key);
	}

	/**
	 * findPreference gives null for an unknown key, which fails here at performClick; the screen's
	 * own PreferenceScreen is passed as the parent so the click takes the path a tap would.
	 */
	static Preference click(PreferenceActivity screen, String key) {
		Preference preference = screen.findPreference(key);
		preference.performClick(screen.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		return preference;
	}

	/**
	 * Works on the latest dialog shown, which must be an AlertDialog (a TimePickerDialog is one),
	 * and idles the looper so the button's listener has run.
	 */
	static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}


	@Test
	public void sensitivityBarsSetTheShakeThresholds() {
		open(false);
		// The two bars are set to 40 and 20, and OK must both update ShakeService's static
		// thresholds and store the raw percentages.
		DialogPreference bar = (DialogPreference) click("sensitivity_level_key2");
		Dialog dialog = bar.getDialog();
		((SeekBar) dialog.findViewById(R.id.skb_progress_1)).setProgress(40);
		((SeekBar) dialog.findViewById(R.id.skb_progress_2)).setProgress(20);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(ShakeService.scaleSensitivity(40, -1), ShakeService.sensitivity);
		assertEquals(ShakeService.scaleSensitivity(20, -1), ShakeService.screenOffSensitivity);
		// The summary ends with the screen-on bar's percentage, here "40%".
		assertTrue(bar.getSummary().toString().endsWith("40%"));
		// What the service reads when it starts again.
		assertEquals(40, preferences.getInt(ShakeService.SENSITIVITY_LEVEL_KEY, -1));
		assertEquals(20, preferences.getInt(app.getString(R.string.sensitivity_level_screen_off_key), -1));
	}

	@Test
	public void autoCloseAndShakeCloseOptions() {
		open(false);
		// The third entry (index 2) is expected to store "60" as the value and "1 minute" both as
		// the summary and under auto_close_time_text.
		Preference autoClose = click("auto_close_key");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1 minute", autoClose.getSummary().toString());
		assertEquals("60", preferences.getString("auto_close_key", null));
		assertEquals("1 minute", preferences.getString("auto_close_time_text", null));

		Preference sub = activity.findPreference("shake_close_sub_key");
		assertTrue(sub.isEnabled());
		// Unchecking must disable the sub-option and write false for the single-shake-exit key;
		// the default of true means a missing value fails.
		click("shake_close_key");
		assertFalse(sub.isEnabled());
		assertFalse(preferences.getBoolean(app.getString(R.string.single_shake_exit_key), true));
		click("shake_close_key");
		assertTrue(sub.isEnabled());
	}

	@Test
	public void flashlightTypeDialogOkAndCancel() {
		open(false);
		// The first click opens a type list: picking index 1 and OK checks the box and stores
		// flashlightType 1.
		CheckBoxPreference box = (CheckBoxPreference) click("flashlight_key");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(box.isChecked());
		assertEquals(1, preferences.getInt("flashlightType", 0));

		// A click on the checked box unchecks it without a dialog; the next click opens the list
		// again, and Cancel keeps it unchecked and writes 0, which the default of -1 makes a real
		// check.
		click("flashlight_key");
		assertFalse(box.isChecked());
		click("flashlight_key");
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(box.isChecked());
		assertEquals(0, preferences.getInt("flashlightType", -1));
	}

	@Test
	public void overTheLightUncheckingSwitchesTheLedOff() {
		// The box is preset checked so that the click over the light unchecks it, which must
		// broadcast the LED action with enabled set to false; the default of true means the extra
		// has to be present.
		preferences.edit().putBoolean("flashlight_key", true).commit();
		open(true);
		click("flashlight_key");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.xy.mobile.shaketoflashlight.led.FLASHLIGHT", last.getAction());
		assertFalse(last.getBooleanExtra("enabled", true));
	}

	/**
	 * Checks the box, picks 7:05 and checks the daily alarm; then its picker's Cancel, which
	 * unchecks this box and not the other, checked one.
	 */
	static void dailyTime(PreferenceActivity screen, String key, String otherKey, String stored,
			CharSequence summary, String service, String action) {
		// The preferences come from the screen's own App, so the helper works for any
		// PreferenceActivity passed in.
		SharedPreferences preferences = ((App) screen.getApplicationContext()).getPreferences();
		AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
		CheckBoxPreference box = (CheckBoxPreference) click(screen, key);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Picks 07:05; the summary and stored string are expected as "7:5", with the minute not
		// zero-padded.
		picker.updateTime(7, 5);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(summary + " 7:5", box.getSummary().toString());
		assertEquals("7:5", preferences.getString(stored + "_string", null));
		// The stored time must equal nextAt(7, 5): today's 07:05 if that is still ahead, otherwise
		// tomorrow's.
		long time = preferences.getLong(stored + "_long", -1);
		assertEquals(time, TestDevices.nextAt(7, 5));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(time, alarm.getTriggerAtMs());
		assertEquals(DateUtils.DAY_IN_MILLIS, alarm.getIntervalMs());
		// The intent saved in the alarm's PendingIntent is what will fire: a component for the
		// start alarm, an action for the stop alarm.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		if (service != null) {
			assertEquals(service, fired.getComponent().getClassName());
		} else {
			assertEquals(action, fired.getAction());
		}

		// The first click unchecks the box; the second reopens the picker, and its Cancel must
		// leave the box unchecked, keep the other box checked and leave no scheduled alarm.
		click(screen, key);
		click(screen, key);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(box.isChecked());
		assertTrue(((CheckBoxPreference) screen.findPreference(otherKey)).isChecked());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void dailyStartTime() {
		// The other box is preset checked so dailyTime can check that Cancel does not touch it.
		preferences.edit().putBoolean("schedule_stop_key", true).commit();
		dailyTime(open(false), "schedule_run_key", "schedule_stop_key", "definite_time_start_time",
				app.getText(R.string.selected), ShakeService.class.getName(), null);
	}

	@Test
	public void dailyStopTime() {
		preferences.edit().putBoolean("schedule_run_key", true).commit();
		dailyTime(open(false), "schedule_stop_key", "schedule_run_key", "definite_time_stop_time",
				app.getText(R.string.selected), null, "com.xy.mobile.shaketoflashlight.STOP_SERVICE");
	}

	@Test
	public void aboutShowsTheVersion() {
		open(false);
		click("about_key");
		// The About dialog's message is expected to read exactly "Version:1.0".
		assertEquals("Version:1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
