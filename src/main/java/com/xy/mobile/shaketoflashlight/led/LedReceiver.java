/*
 * Turns the torch of the first camera that reports a flash unit on or off.
 */
package com.xy.mobile.shaketoflashlight.led;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

/**
 * Switches the camera's torch on or off on com.xy.mobile.shaketoflashlight.led.FLASHLIGHT (extra
 * "enabled"), which ShakeService, SettingActivity and FlashlightActivity send.
 */
public class LedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		try {
			for (String id : cameraManager.getCameraIdList()) {
				// A camera's characteristics may lack this key; Boolean.TRUE.equals treats a null
				// value as no flash. The return leaves later cameras alone, and with no flash
				// camera nothing happens.
				if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
						.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					// A missing extra reads as false and turns the torch off.
					cameraManager.setTorchMode(id, intent.getBooleanExtra("enabled", false));
					return;
				}
			}
		} catch (CameraAccessException e) {
			Log.e("shake flashlight", "torch not available", e);
		}
	}
}
