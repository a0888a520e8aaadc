/*
 * Drives ServiceSettingActivity and ShakeSettingActivity with the click, press and dailyTime
 * helpers borrowed from SettingActivityTest, each test building a fresh screen through setup() so
 * its preference hierarchy exists. The tests check what a preference writes to App's preferences
 * or sets off: a service start on boot, a refusal with a toast when the package sits on external
 * storage, daily start and stop alarms, and the shake-level dialogs. Values a screen must read are
 * committed before serviceSettings() builds it.
 */
package com.xy.mobile.shaketoflashlight;

import static com.xy.mobile.shaketoflashlight.SettingActivityTest.click;
import static com.xy.mobile.shaketoflashlight.SettingActivityTest.dailyTime;
import static com.xy.mobile.shaketoflashlight.SettingActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.widget.SeekBar;

import com.xy.mobile.shaketoflashlight.setting.ServiceSettingActivity;
import com.xy.mobile.shaketoflashlight.setting.ShakeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The two screens of another version of the app, started by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingScreensTest {

	/**
	 * Robolectric's application for the running test, cast to App so getPreferences() is
	 * reachable.
	 */
	private final App app = (App) RuntimeEnvironment.getApplication();

	private static ServiceSettingActivity serviceSettings() {
		return Robolectric.buildActivity(ServiceSettingActivity.class).setup().get();
	}

	@Test
	public void runNowIsWhatTheBootReceiverActsOn() {
		// click idles the main looper before returning, so the checkbox already shows what its
		// change listener decided.
		CheckBoxPreference runNow = (CheckBoxPreference) click(serviceSettings(), "auto_run_key");
		assertTrue(runNow.isChecked());
		// The boot broadcast must lead to ShakeService being started, so the receiver acts on the
		// value the click stored under auto_run_key.
		TestDevices.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(ShakeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void runNowIsRefusedOnExternalStorage() {
		// Flags the installed package as living on external storage before the screen is built;
		// the click is then expected to be undone, with a warning toast and no true value left
		// under auto_run_key.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
		CheckBoxPreference runNow = (CheckBoxPreference) click(serviceSettings(), "auto_run_key");
		assertFalse(runNow.isChecked());
		assertEquals(app.getString(R.string.install_on_sdcard_warning), ShadowToast.getTextOfLatestToast());
		assertFalse(app.getPreferences().getBoolean("auto_run_key", false));
	}

	@Test
	public void definiteStartTime() {
		// The stop box is checked beforehand because dailyTime asserts that cancelling this box's
		// picker leaves the other box checked.
		app.getPreferences().edit().putBoolean("schedule_stop_key", true).commit();
		// Passing the service name and a null action makes dailyTime check the alarm's target
		// component rather than its action.
		dailyTime(serviceSettings(), "schedule_run_key", "schedule_stop_key", "definite_time_start_time",
				app.getText(R.string.definite_time_hint), ShakeService.class.getName(), null);
	}

	@Test
	public void definiteStopTime() {
		app.getPreferences().edit().putBoolean("schedule_run_key", true).commit();
		// The stop alarm is identified by its action string, so the service argument is null here.
		dailyTime(serviceSettings(), "schedule_stop_key", "schedule_run_key", "definite_time_stop_time",
				app.getText(R.string.definite_time_hint), null, "com.xy.mobile.shaketoflashlight.STOP_SERVICE");
	}

	@Test
	public void shakeSettings() {
		ShakeSettingActivity activity = Robolectric.buildActivity(ShakeSettingActivity.class).setup().get();
		// The list dialog's third entry (index 2) is expected to produce the "High" summary and a
		// hint toast once the looper has run the listener.
		Preference level = click(activity, "screenoff_leveloffsets_key");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.screen_off_level_value, "High"), level.getSummary().toString());
		assertEquals(app.getString(R.string.turn_off_screen_hint), ShadowToast.getTextOfLatestToast());

		// Both seek bars are read on OK and turned into the static thresholds through
		// scaleSensitivity(progress, -1), e.g. 60 for the screen-on bar.
		DialogPreference bar = (DialogPreference) click(activity, "sensitivity_level_key2");
		((SeekBar) bar.getDialog().findViewById(R.id.skb_progress_1)).setProgress(60);
		((SeekBar) bar.getDialog().findViewById(R.id.skb_progress_2)).setProgress(10);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(ShakeService.scaleSensitivity(60, -1), ShakeService.sensitivity);
		assertEquals(ShakeService.scaleSensitivity(10, -1), ShakeService.screenOffSensitivity);

		// The sub-option starts enabled and one click on its parent box turns it off, so the
		// parent box is checked by default.
		Preference sub = activity.findPreference("shake_enable_only_when_screen_off_key");
		assertTrue(sub.isEnabled());
		click(activity, "is_shake_enabled_key");
		assertFalse(sub.isEnabled());
	}
}
