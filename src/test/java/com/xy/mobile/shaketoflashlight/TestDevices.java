/*
 * Sets up Robolectric's shadows as a device would have them and drives them for ShakeServiceTest
 * and SettingActivityTest. install() fills the static sensorManager, cameraManager and
 * accelerometer fields that sample(), torchOn() and the shakes read, so it must run in each test
 * before those helpers, since each test gets a new App. shake() is move(60): a real-time pause
 * past the service's cooldown, a zero sample, a 120 ms pause and a sample of 60 on every axis.
 * nextAt() mirrors how the screens compute a daily alarm time.
 */
package com.xy.mobile.shaketoflashlight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/**
 * Sets up the shadows as a device would have them: an accelerometer, a camera with a torch, the
 * notify sound; shakes the phone in real time (ShakeService reads the wall clock); and tells when
 * a daily alarm is due.
 */
class TestDevices {
	/**
	 * Emptied by install() and then filled with every MediaPlayer the app creates, in creation
	 * order.
	 */
	static final List<android.media.MediaPlayer> players = new ArrayList<>();
	private static Sensor accelerometer;
	private static SensorManager sensorManager;
	private static CameraManager cameraManager;

	/** The application of the running test: Robolectric makes a new one for each. */
	static App app() {
		return (App) RuntimeEnvironment.getApplication();
	}

	static void install() {
		sensorManager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		cameraManager = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
		// Added to the shadow SensorManager so that looking up the default accelerometer finds it.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		// Camera "0" reports a flash unit; torchOn() reads the torch mode of that same id.
		shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameraManager).addCamera("0", characteristics);
		// The notify sound's resource URI is registered with a 100 ms duration and no preparation
		// delay, so the shadow player can accept and prepare that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.notify),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The next hour:minute from now, as the time pickers and the boot receiver schedule it. */
	static long nextAt(int hour, int minute) {
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, hour);
		next.set(Calendar.MINUTE, minute);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// An exact match with now also moves to tomorrow; e.g. at 08:30, nextAt(7, 5) gives
		// tomorrow 07:05, while at 06:00 it gives today 07:05.
		if (next.getTimeInMillis() <= System.currentTimeMillis()) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next.getTimeInMillis();
	}

	static boolean torchOn() {
		return shadowOf(cameraManager).getTorchMode("0");
	}

	static long vibrated() {
		// Length in ms of the last vibration, 0 if nothing vibrated.
		return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** Sends a broadcast and runs the main looper until it has been delivered. */
	static void broadcast(Intent intent) {
		app().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Broadcasts a change of the phone's call state. */
	static void phone(String state) {
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
	}

	static void sample(float value) throws InterruptedException {
		// The same value goes on x, y and z, so a change of 60 moves all three axes at once.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {value, value, value}).build());
		// Runs whatever the listener posted to the main thread, such as starting an activity,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits out the 1200 ms cooldown, then moves each axis by `change` within 120 ms. */
	static void move(float change) throws InterruptedException {
		Thread.sleep(1250);
		sample(0);
		Thread.sleep(120);
		sample(change);
	}

	static void shake() throws InterruptedException {
		move(60);
	}
}
