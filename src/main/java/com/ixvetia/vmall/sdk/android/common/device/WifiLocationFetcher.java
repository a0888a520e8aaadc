/*
 * Background task started by WifiLocation.getLngLat. It reads the connected access point's BSSID,
 * resolves it through getWIFILocation, stores the result on the shared WifiLocation and reports it
 * through that instance's GPSCallback.
 */
package com.ixvetia.vmall.sdk.android.common.device;

import com.ixvetia.vmall.sdk.android.common.log.Logger;

class WifiLocationFetcher implements Runnable {
	final WifiLocation wifiLocation;

	WifiLocationFetcher(WifiLocation wifiLocation) {
		this.wifiLocation = wifiLocation;
	}

	public void run() {
		WifiLocation.WifiInfo wifiInfo = wifiLocation.new WifiInfo();
		// The access point's BSSID, not the device's own MAC, is what gets sent as mac_address.
		wifiInfo.mac = wifiLocation.mWifiManager.getConnectionInfo().getBSSID();
		Logger.info("WifiLocation", "->getLngLat WIFI MAC is:"+wifiInfo.mac);
		wifiLocation.loc = WifiLocation.getWIFILocation(wifiInfo);

		// A null location covers every failure in getWIFILocation, from a null argument to a
		// non-200 status or a bad reply.
		if (wifiLocation.loc == null) {
			Logger.info("WifiLocation", "location = null");
			wifiLocation.mGPSCallback.onError("No Data Connection");
		} else {
			wifiLocation.longitude = wifiLocation.loc.getLongitude();
			wifiLocation.latitude = wifiLocation.loc.getLatitude();
			wifiLocation.mGPSCallback.onComplete(Float
					.valueOf(String.valueOf(wifiLocation.longitude)), Float
					.valueOf(String.valueOf(wifiLocation.latitude)));
		}
	}
}
