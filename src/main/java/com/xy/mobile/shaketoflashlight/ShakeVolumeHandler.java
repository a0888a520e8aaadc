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
	final ShakeService s;
	private boolean quiet = true;

	ShakeVolumeHandler(ShakeService s) {
		super(Looper.getMainLooper());
		this.s = s;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 <= ShakeService.micSensitivity) {
			quiet = true;
			return;
		}
		if (!quiet) {
			return;
		}
		quiet = false;
		if (!this.s.app.isFlashlightStarted()) {
			if (this.s.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_START, false)) {
				this.s.startFlashlightOnMic(msg.arg1);
			}
		} else if (this.s.preferences.getBoolean(ShakeService.MIC_VOLUME_TO_EXIT, false)) {
			this.s.exitFlashlightFromMic();
		}
	}
}
