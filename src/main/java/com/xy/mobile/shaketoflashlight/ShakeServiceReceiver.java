package com.xy.mobile.shaketoflashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xy.mobile.shaketoflashlight.support.AudioRecordThread;

/**
 * Tracks screen and call state for ShakeService and pauses or resumes the accelerometer and the
 * microphone thread to match.
 */
class ShakeServiceReceiver extends BroadcastReceiver {

	final ShakeService s;

	ShakeServiceReceiver(ShakeService s) {
		this.s = s;
	}

	public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            this.s.screenOff = true;
            this.s.preferences.getBoolean(context.getString(R.string.enter_existing_flashlighton_key), false);
            // With the screen off the accelerometer is unregistered, so no shakes arrive until
            // screen-on.
            this.s.sensorManager.unregisterListener(this.s,
                this.s.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            this.s.sensorPaused = true;
            if (this.s.micDetector != null) {
                // A paused thread is dropped; screen-on creates a new one.
                this.s.micDetector.pause();
                this.s.micDetector = null;
            }
            Log.d("shake flashlight", "SCREEN OFF!");
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            this.s.screenOff = false;
            if (this.s.sensorPaused) {
                Sensor sensor = this.s.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                // Re-registers at the sensor speed onCreate chose from settings.
                int speed = this.s.sensorSpeed;
                if (!this.s.sensorManager.registerListener(this.s, sensor, speed)) {
                    this.s.sensorManager.unregisterListener(this.s, sensor);
                }
                this.s.sensorPaused = false;
            }
            // The settings are read again, so an option turned off while the screen was off stays
            // off.
            if (this.s.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_START, false)
                    || this.s.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_EXIT, false)) {
                if (this.s.phoneIdle) {
                    this.s.micDetector = new AudioRecordThread(this.s.micHandler);
                    this.s.micDetector.start();
                } else {
                    // During a call the end of the call starts it.
                    this.s.micPausedByCall = true;
                }
            }
            Log.d("shake flashlight", "SCREEN ON!");
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Only the IDLE state counts as idle; a missing state extra is treated as a call in
            // progress.
            this.s.phoneIdle = TelephonyManager.EXTRA_STATE_IDLE.equals(state);
            if (!this.s.phoneIdle) { // calling 
                if (this.s.micDetector != null) {
                    this.s.micDetector.pause();
                    this.s.micDetector = null;
                    // Set only if a thread was running, so after the call the mic restarts only if
                    // it was on before.
                    this.s.micPausedByCall = true;
                }
            } else { // idle
                if (this.s.micPausedByCall) {
                    // With the screen off, screen-on starts it.
                    if (!this.s.screenOff && (this.s.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_START, false)
                            || this.s.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_EXIT, false))) {
                        this.s.micDetector = new AudioRecordThread(this.s.micHandler);
                        this.s.micDetector.start();
                    }
                    this.s.micPausedByCall = false;
                }
            }
        }
	}
}
