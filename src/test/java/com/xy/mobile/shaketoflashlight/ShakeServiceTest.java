/*
 * Creates ShakeService on devices set up by TestDevices and feeds it accelerometer samples and
 * broadcasts, then checks what follows: the activity started, the torch state, vibration, sound,
 * App's flashlight flag and the foreground notification. TestDevices.install() must run before
 * each service is built, and a fresh App per test keeps preferences and flags from carrying over.
 * Every shake sleeps in real time, so each one adds well over a second to the run.
 */
package com.xy.mobile.shaketoflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.telephony.TelephonyManager;

import static com.xy.mobile.shaketoflashlight.TestDevices.broadcast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ShakeServiceTest {

	private App app;

	/**
	 * Installs the accelerometer, the torch camera and the notify sound before any test creates
	 * the service, and empties the players list left by the last test.
	 */
	@Before
	public void setUp() {
		TestDevices.install();
		app = TestDevices.app();
	}

	/**
	 * Only onCreate runs; onStartCommand is never called by these tests.
	 */
	private static ServiceController<ShakeService> service() {
		return Robolectric.buildService(ShakeService.class).create();
	}

	@Test
	public void aShakeOpensTheLightAndTheNextShakeClosesIt() throws Exception {
		// A first shake is expected to start FlashlightActivity, set App's flag, vibrate for 220
		// ms and play one sound; a second shake with that activity built must finish it and clear
		// the flag.
		service();
		TestDevices.shake();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(FlashlightActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(app.isFlashlightStarted());
		assertEquals(220, TestDevices.vibrated());
		assertEquals(1, TestDevices.players.size());
		assertTrue(TestDevices.players.get(0).isPlaying());

		FlashlightActivity light = Robolectric.buildActivity(FlashlightActivity.class, started).setup().get();
		TestDevices.shake();
		assertTrue(light.isFinishing());
		assertFalse(app.isFlashlightStarted());
	}

	@Test
	public void ledModeSwitchesTheTorchWithNoScreen() throws Exception {
		// With both LED keys on, a shake toggles camera "0"'s torch and starts no activity.
		app.getPreferences().edit().putBoolean("flashlight_type_key", true)
				.putBoolean("flashlight_setting_mode_key", true).commit();
		service();
		TestDevices.shake();
		assertTrue(TestDevices.torchOn());
		assertNull(shadowOf(app).getNextStartedActivity());
		TestDevices.shake();
		assertFalse(TestDevices.torchOn());
	}

	@Test
	public void gentleMovesScreenOffAndCallsStartNothing() throws Exception {
		// A move of 1 per axis stays below the shake threshold; full shakes are then ignored while
		// the screen is off and while the phone rings, and ringing leaves phoneIdle false.
		ShakeService shakeService = service().get();
		TestDevices.move(1);
		assertNull(shadowOf(app).getNextStartedActivity());

		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		TestDevices.shake();
		assertNull(shadowOf(app).getNextStartedActivity());
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));

		TestDevices.phone(TelephonyManager.EXTRA_STATE_RINGING);
		TestDevices.shake();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(app.isFlashlightStarted());
		assertFalse(shakeService.phoneIdle);
	}

	@Test
	public void withoutShakeExitAShakeLeavesTheLightOn() throws Exception {
		// With single-shake exit turned off, a shake while the light is flagged on leaves it on
		// and does not vibrate at all.
		app.getPreferences().edit().putBoolean(app.getString(R.string.single_shake_exit_key), false).commit();
		service();
		app.setFlashlightStarted(true);
		TestDevices.shake();
		assertTrue(app.isFlashlightStarted());
		assertEquals(0, TestDevices.vibrated());
	}

	@Test
	public void foregroundNotificationOpensTheLightUntilTheServiceStops() {
		// The foreground notification must carry the app's title, resist clearing and open
		// FlashlightActivity; destroying the service must take it out of the foreground.
		ServiceController<ShakeService> controller = service();
		Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
		assertEquals(app.getString(R.string.shake_to_light), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
		Intent content = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(FlashlightActivity.class.getName(), content.getComponent().getClassName());

		controller.destroy();
		assertTrue(shadowOf(controller.get()).isForegroundStopped());
	}
}
