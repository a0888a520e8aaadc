/*
 * Holds a direct reference, which MainServiceConnection reaches by casting the IBinder back to
 * this class.
 */
package com.xy.mobile.shaketoflashlight;

import android.os.Binder;

/**
 * What ShakeService.onBind returns: hands the running service to MainServiceConnection.
 */
class ShakeServiceBinder extends Binder {
	final ShakeService service;

	ShakeServiceBinder(ShakeService service) {
		this.service = service;
	}
}
