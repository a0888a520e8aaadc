/*
 * Reacts to screen and phone-state broadcasts for ShakeService by writing its fields directly.
 * Screen off stops the accelerometer and mic, and screen on resumes them. A call stops the mic and
 * the end of the call restarts it. micPausedByCall links these paths, so the mic comes back only
 * once the screen is on and the phone is idle.
 */
package com.xy.mobile.shaketoflashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xy.mobile.shaketoflashlight.support.AudioRecordThread;

class ShakeServiceReceiver extends BroadcastReceiver {

	final ShakeService service;

	ShakeServiceReceiver(ShakeService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // screenOff also makes startFlashlightOnShake refuse starts until the screen comes
            // back on.
            this.service.screenOff = true;
            this.service.preferences.getBoolean(context.getString(R.string.enter_existing_flashlighton_key), false);
            // Unregistering means no shake samples arrive at all while the screen is off;
            // sensorPaused records this for screen on.
            this.service.sensorManager.unregisterListener(this.service,
                this.service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            this.service.sensorPaused = true;
            if (this.service.micDetector != null) {
                this.service.micDetector.pause();
                // Nulling the field after pausing lets later code create a fresh AudioRecordThread
                // instead of reusing a paused one.
                this.service.micDetector = null;
            }
            Log.d("shake flashlight", "SCREEN OFF!");
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            this.service.screenOff = false;
            // The listener is re-registered only when screen off unregistered it.
            if (this.service.sensorPaused) {
                Sensor sensor = this.service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                // Re-registers at the sensor speed onCreate chose from settings.
                int speed = this.service.sensorSpeed;
                if (!this.service.sensorManager.registerListener(this.service, sensor, speed)) {
                    this.service.sensorManager.unregisterListener(this.service, sensor);
                }
                this.service.sensorPaused = false;
            }
            if (this.service.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_START, false)
                    || this.service.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_EXIT, false)) {
                // The mic restarts here only when no call is in progress.
                if (this.service.phoneIdle) {
                    this.service.micDetector = new AudioRecordThread(this.service.micHandler);
                    this.service.micDetector.start();
                } else {
                    // During a call the end of the call starts it.
                    this.service.micPausedByCall = true;
                }
            }
            Log.d("shake flashlight", "SCREEN ON!");
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Any state other than idle, including ringing, off-hook or a missing extra, counts as
            // busy. This also stops shake handling in onSensorChanged.
            this.service.phoneIdle = TelephonyManager.EXTRA_STATE_IDLE.equals(state);
            if (!this.service.phoneIdle) { // calling 
                if (this.service.micDetector != null) {
                    this.service.micDetector.pause();
                    this.service.micDetector = null;
                    // The flag is set only when a detector was running, so with none running the
                    // end of the call starts nothing.
                    this.service.micPausedByCall = true;
                }
            } else { // idle
                if (this.service.micPausedByCall) {
                    // With the screen off, screen-on starts it.
                    if (!this.service.screenOff && (this.service.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_START, false)
                            || this.service.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_EXIT, false))) {
                        this.service.micDetector = new AudioRecordThread(this.service.micHandler);
                        this.service.micDetector.start();
                    }
                    // The flag is cleared even when nothing was started, leaving a later screen on
                    // to decide by itself.
                    this.service.micPausedByCall = false;
                }
            }
        }
	}
}
