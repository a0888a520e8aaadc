/*
 * Robolectric tests for MainActivity, run with mainScreen() unless a test needs the launch-time
 * light. Button state is read from the status text and the enabled flags, and started activities
 * and services from the shadows. The bound service is simulated by registering the real
 * ShakeService binder with the shadow application.
 */
package com.xy.mobile.shaketoflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;
import com.ixvetia.vmall.sdk.android.common.device.LocalDeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final App app = (App) RuntimeEnvironment.getApplication();

	private ActivityController<MainActivity> mainScreen() {
		// With flashlight_start_key off, MainActivity stays open instead of opening the light and
		// finishing.
		app.getPreferences().edit().putBoolean("flashlight_start_key", false).commit();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static String nextActivity(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static void assertScreen(MainActivity activity, int status, boolean running) {
		assertEquals(activity.getString(status), ((TextView) activity.findViewById(R.id.statusText)).getText().toString());
		// Running disables start and enables stop; stopped is the reverse.
		assertEquals(!running, activity.findViewById(R.id.start_button).isEnabled());
		assertEquals(running, activity.findViewById(R.id.stop_button).isEnabled());
	}

	private static boolean hasBanner(MainActivity activity) {
		ViewGroup root = activity.findViewById(R.id.mainRootLayout);
		// Only direct children of the root are searched for the banner view.
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof AdsMogoLayout) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void launchWithNothingStoredOpensTheLightAndFinishes() {
		// No mainScreen() here: with nothing stored, the main screen opens FlashlightActivity and
		// finishes at once.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(FlashlightActivity.class.getName(), nextActivity(activity));
		assertTrue(activity.isFinishing());
		assertTrue(app.isFlashlightStarted());
	}

	@Test
	public void startAndStopFollowTheBoundService() {
		ActivityController<MainActivity> controller = mainScreen();
		MainActivity activity = controller.get();
		assertFalse(activity.isFinishing());
		assertScreen(activity, R.string.stoppedStatus, false);
		assertTrue(hasBanner(activity));

		activity.findViewById(R.id.start_button).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ShakeService.class.getName(), started.getComponent().getClassName());
		// The service is built from the very intent the button sent.
		ShakeService service = Robolectric.buildService(ShakeService.class, started).create().get();
		// Registers its binder so a later bindService for ShakeService connects to it.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, ShakeService.class), service.onBind(started));
		// The pause, the resume and the idle deliver the binder through MainServiceConnection to
		// shakeService.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(service, activity.shakeService);
		assertScreen(activity, R.string.runningStatus, true);

		activity.findViewById(R.id.stop_button).performClick();
		// Stopping updates the screen at once, with no disconnect callback.
		assertEquals(ShakeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertScreen(activity, R.string.stoppedStatus, false);
	}

	@Test
	public void settingsIconAndQuickFlashlightOpenTheirScreens() {
		MainActivity activity = mainScreen().get();
		activity.findViewById(R.id.settings_button).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		// getBooleanExtra defaults to true here, so false proves the extra was sent as false.
		assertFalse(settings.getBooleanExtra("dialog", true));
		// The menu's settings item opens the same full-theme screen as the icon.
		shadowOf(activity).clickMenuItem(R.id.settings);
		settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		assertFalse(settings.getBooleanExtra("dialog", true));
		activity.findViewById(R.id.main_icon).performClick();
		assertEquals(FlashlightActivity.class.getName(), nextActivity(activity));

		QuickFlashlight quick = Robolectric.buildActivity(QuickFlashlight.class).setup().get();
		assertEquals(FlashlightActivity.class.getName(), nextActivity(quick));
		// QuickFlashlight only starts the light and finishes.
		assertTrue(quick.isFinishing());
	}

	@Test
	public void onlyTheUnpaidVersionShowsTheBanner() {
		// Stores this device's id as paid, so the banner is left out.
		app.savePaidVersion();
		assertFalse(hasBanner(mainScreen().get()));
		// Any other value under that key no longer matches this device, so the banner comes back.
		app.getPreferences().edit().putString("shaketoflashlight", "another device").commit();
		assertTrue(hasBanner(mainScreen().get()));
	}

	@Test
	public void aWifiOnlyDeviceHasItsMobileDataDisconnected() {
		// The static mDeviceInfo outlives tests, so it is cleared before this one.
		LocalDeviceService.mDeviceInfo = null;
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No mobile network info, as on a device without a mobile radio.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals(NetworkInfo.State.DISCONNECTED, LocalDeviceService.getInstance(app).getMobileDataConnectionState());
	}
}
