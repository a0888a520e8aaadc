/*
 * Copies the bound ShakeService into MainActivity and refreshes its buttons on each connect or
 * disconnect. The cast works only for the ShakeServiceBinder that ShakeService hands out.
 */
package com.xy.mobile.shaketoflashlight;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps MainActivity.shakeService and the buttons in step with the bound ShakeService.
 */
class MainServiceConnection implements ServiceConnection {
	final MainActivity activity;

	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		// A host that connects with no binder has no running service to hand over.
		this.activity.shakeService = binder == null ? null : ((ShakeServiceBinder) binder).service;
		this.activity.updateButtons(this.activity.shakeService != null);
	}

	/**
	 * Called when the connection is lost; the buttons fall back to the stopped state.
	 */
	public void onServiceDisconnected(ComponentName name) {
		this.activity.shakeService = null;
		this.activity.updateButtons(false);
	}
}
