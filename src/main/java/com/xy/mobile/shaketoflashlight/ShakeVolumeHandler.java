/*
 * Runs on the main looper, so the readings posted from the recording thread are handled one at a
 * time and the quiet flag needs no locking.
 */
package com.xy.mobile.shaketoflashlight;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes the volumes that AudioRecordThread measures (msg.arg1) and switches the light when one
 * passes ShakeService.micSensitivity. A loud sound switches once: the next switch waits until the
 * volume has dropped back under the threshold.
 */
class ShakeVolumeHandler extends Handler {
	final ShakeService service;
	private boolean quiet = true;

	ShakeVolumeHandler(ShakeService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// With a threshold of 919, the readings 10000, 10000, 500, 10000 switch the light on the
		// first and fourth only. A reading equal to the threshold counts as quiet.
		if (msg.arg1 <= ShakeService.micSensitivity) {
			quiet = true;
			return;
		}
		if (!quiet) {
			return;
		}
		quiet = false;
		if (!this.service.app.isFlashlightStarted()) {
			if (this.service.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_START, false)) {
				this.service.startFlashlightOnMic(msg.arg1);
			}
		} else if (this.service.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_EXIT, false)) {
			this.service.exitFlashlightFromMic();
		}
	}
}
