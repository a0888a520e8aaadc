package com.ixvetia.vmall.sdk.android.common.device;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ixvetia.vmall.sdk.android.common.log.Logger;

class GpsLocationListener implements LocationListener {
	final GPSService gpsService;

	GpsLocationListener(GPSService gpsService) {
		this.gpsService = gpsService;
	}

	/**
	 * LocationListener onLocationChanged method.
	 * 
	 * @param location
	 *            new location
	 */
	public void onLocationChanged(Location location) {
		// Runs for every update, so onComplete may fire many times per getlnglat call, always with
		// the most recently set callback.
		gpsService.longitude = location.getLongitude();
		gpsService.latitude = location.getLatitude();
		Logger.info("GPSService->onLocationChanged", gpsService.longitude+","+gpsService.latitude);
		// Narrowing to float keeps about seven significant digits, so 26.876561234 becomes about
		// 26.87656.
		gpsService.mGPSCallback.onComplete(Float
				.valueOf(String.valueOf(gpsService.longitude)), Float
				.valueOf(String.valueOf(gpsService.latitude)));
	}

	/**
	 * LocationListener onProviderDisabled method.
	 * 
	 * @param str
	 *            the disabled location provider
	 */
	public void onProviderDisabled(String str) {
	}

	/**
	 * LocationListener onProviderEnabled method.
	 * 
	 * @param str
	 *            the enabled location provider
	 */
	public void onProviderEnabled(String str) {
	}

	/**
	 * LocationListener onStatusChanged method.
	 * 
	 * @param str
	 *            information
	 * @param status
	 *            status
	 * @param bundle
	 *            bundle
	 */
	public void onStatusChanged(String str, int status, Bundle bundle) {
	}
}
