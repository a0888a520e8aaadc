/*
 * Robolectric tests that run ShakeService with a real AudioRecordThread whose recorder is shadowed
 * to return a fixed amplitude. They then watch the App flag, the broadcasts and the started
 * activities as readings reach ShakeVolumeHandler on the main looper. Other tests send screen and
 * phone broadcasts and check that the sensor listener and the recorder pause and resume together.
 * Since the thread runs in real time, checks poll with within() instead of a single idle.
 */
package com.xy.mobile.shaketoflashlight;

import static com.xy.mobile.shaketoflashlight.TestDevices.broadcast;
import static com.xy.mobile.shaketoflashlight.TestDevices.phone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.xy.mobile.shaketoflashlight.support.AudioRecordThread;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MicrophoneTest {

	/**
	 * Written on the test thread and read on the recording thread, hence volatile.
	 */
	private static volatile short amplitude;
	private App app;
	private ServiceController<ShakeService> controller;

	@Before
	public void setUp() {
		TestDevices.install();
		app = TestDevices.app();
		// The threshold sits between the quiet 100 and the loud 10000 used below.
		ShakeService.micSensitivity = 919;
		ShadowAudioRecord.setSourceProvider(recorder -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int length, boolean blocking) {
				// Every sample equals amplitude, so each reading is exactly its absolute value:
				// 10000 in, 10000 out.
				Arrays.fill(buffer, offset, offset + length, amplitude);
				return length;
			}
		});
	}

	@After
	public void tearDown() {
		// onDestroy ends the recording thread, which would otherwise outlive the test.
		controller.destroy();
		// Leaves no audio source behind for later tests.
		ShadowAudioRecord.clearSource();
	}

	private ShakeService service(String... micOptions) {
		for (String option : micOptions) {
			// Each named option is stored as true before the service is created.
			app.getPreferences().edit().putBoolean(option, true).commit();
		}
		controller = Robolectric.buildService(ShakeService.class).create();
		return controller.get();
	}

	/** Runs the main looper for up to two seconds while the recording thread reports volumes. */
	private static boolean within(BooleanSupplier condition) throws InterruptedException {
		// 40 rounds of 50 ms make the two seconds.
		for (int i = 0; i < 40; i++) {
			// Handles the readings posted so far before testing the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	private boolean exitSent() {
		// Scans every broadcast the app sent during the test.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.xy.mobile.shaketoflashlight.EXIT_ACTIVITY".equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aLoudSoundOpensTheLight() throws Exception {
		amplitude = 10000;
		service(ShakeService.MIC_VOLUME_TO_START);
		assertTrue(within(app::isFlashlightStarted));
		assertEquals(FlashlightActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(120, TestDevices.vibrated());
		// The sound goes on, but the light is switched once.
		Thread.sleep(300);
		// About three more loud readings have now been handled; quiet stays false, so no second
		// start follows.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aLoudSoundClosesTheLight() throws Exception {
		amplitude = 10000;
		// With the flag already set, the handler takes the exit path.
		app.setFlashlightStarted(true);
		service(ShakeService.MIC_VOLUME_TO_EXIT);
		assertTrue(within(this::exitSent));
		// The exit also clears the flag.
		assertFalse(app.isFlashlightStarted());
	}

	@Test
	public void quietSoundDoesNothing() throws Exception {
		amplitude = 100;
		ShakeService service = service(ShakeService.MIC_VOLUME_TO_START);
		// The recorder runs, but 100 never passes 919.
		assertNotNull(service.micDetector);
		assertFalse(within(app::isFlashlightStarted));
	}

	@Test
	public void withNoMicOptionNoRecorderRuns() {
		// With neither MIC_VOLUME_TO_START nor MIC_VOLUME_TO_EXIT, no thread is made.
		assertNull(service().micDetector);
	}

	@Test
	public void screenAndCallsPauseTheSensorAndTheMicrophone() throws Exception {
		amplitude = 100;
		ShakeService service = service(ShakeService.MIC_VOLUME_TO_START);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		AudioRecordThread first = service.micDetector;

		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Screen off removes the sensor listener and drops the recorder, whose thread must end
		// within two seconds.
		assertFalse(shadowOf(sensors).hasListener(service));
		assertNull(service.micDetector);
		first.join(2000);
		assertFalse(first.isAlive());

		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Screen on brings back both, with a new thread.
		assertTrue(shadowOf(sensors).hasListener(service));
		assertTrue(service.micDetector.isAlive());

		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertNull(service.micDetector);
		// An off-hook call pauses the recorder and clears phoneIdle; idle restores both.
		assertFalse(service.phoneIdle);
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(service.phoneIdle);
		assertTrue(service.micDetector.isAlive());
	}

	@Test
	public void aCallAcrossScreenOffAndOnLeavesOneRecorder() {
		amplitude = 100;
		ShakeService service = service(ShakeService.MIC_VOLUME_TO_START);
		// The screen comes on during the call: the recorder waits for the call's end.
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Still paused, because the call has not ended.
		assertNull(service.micDetector);
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(service.micDetector.isAlive());

		// The call ends with the screen off: the recorder waits for the screen.
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		// Still paused, because the screen is off.
		assertNull(service.micDetector);
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue(service.micDetector.isAlive());
	}

	/**
	 * Records the rate at which a listener was last registered, as a device would apply it; set for
	 * every test in robolectric.properties, as a sensor manager outlives a test.
	 */
	@Implements(SensorManager.class)
	public static class SensorRates extends ShadowSensorManager {
		/**
		 * Static, so the last registration is visible from the test.
		 */
		static int rate;

		@Implementation
		protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate) {
			SensorRates.rate = rate;
			return super.registerListener(listener, sensor, rate);
		}
	}

	@Test
	public void screenOnKeepsTheChosenSensorSpeed() {
		// "2" is the value of SensorManager.SENSOR_DELAY_UI.
		app.getPreferences().edit().putString(app.getString(R.string.sensor_speed_key), "2").commit();
		service();
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// The registration made after screen on uses the stored speed.
		assertEquals(SensorManager.SENSOR_DELAY_UI, SensorRates.rate);
	}
}
