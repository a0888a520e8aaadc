/*
 * Runs on a background thread started by CellTowersLocation.getLngLat. It reads the serving cell
 * from the shared TelephonyManager, turns it into at most one CellIDInfo, and asks callGear to
 * resolve that list to a Location. A result is written back into the loc, longitude and latitude
 * fields of the CellTowersLocation, and then its stored GPSCallback gets onComplete; a null result
 * gives onError instead. mGPSCallback must be set before the task starts, as getLngLat does.
 */
package com.ixvetia.vmall.sdk.android.common.device;

import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.ixvetia.vmall.sdk.android.common.log.Logger;

import java.util.ArrayList;

class CellLocationFetcher implements Runnable {
	final CellTowersLocation cellTowers;

	CellLocationFetcher(CellTowersLocation cellTowersLocation) {
		cellTowers = cellTowersLocation;
	}

	public void run() {
		ArrayList cellID = new ArrayList();
		// The branches below cast getCellLocation() to CdmaCellLocation or GsmCellLocation
		// according to this type.
		int type = cellTowers.tm.getNetworkType();
		// EVDO_A, CDMA and 1xRTT are read as CDMA, EDGE as GSM with operator codes, and GPRS as
		// GSM without them. Any other type, or no current cell, leaves the list empty and ends in
		// onError.
		if (cellTowers.tm.getCellLocation() == null) {
			Logger.info("BaseStationLocation->getLngLat", "No Cell Location.");
		} else if (type == TelephonyManager.NETWORK_TYPE_EVDO_A || type == TelephonyManager.NETWORK_TYPE_CDMA
				|| type == TelephonyManager.NETWORK_TYPE_1xRTT) {
			CdmaCellLocation location = (CdmaCellLocation) cellTowers.tm
					.getCellLocation();
			int BID = location.getBaseStationId();
			int NID = location.getNetworkId();
			int SID = location.getSystemId();
			CellTowersLocation.CellIDInfo id = cellTowers.new CellIDInfo();
			id.cellId = BID;
			id.locationAreaCode = NID;
			// The CDMA system ID goes into the network-code field and the network ID into the
			// area-code field, so callGear sends them under those names.
			id.mobileNetworkCode = SID + "";
			if ((cellTowers.tm.getNetworkOperator() != null)
					&& (!cellTowers.tm.getNetworkOperator().trim().equals(""))) {
				// The operator string starts with the three-digit country code, e.g. "46000" gives
				// "460"; the SIM operator is used when the network one is blank.
				id.mobileCountryCode = cellTowers.tm.getNetworkOperator()
						.substring(0, 3);
			} else {
				id.mobileCountryCode = cellTowers.tm.getSimOperator().substring(
						0, 3);
			}
			id.radioType = "cdma";
			cellID.add(id);
		} else if (type == TelephonyManager.NETWORK_TYPE_EDGE) {
			GsmCellLocation location = (GsmCellLocation) cellTowers.tm
					.getCellLocation();

			int CID = location.getCid();
			int LAC = location.getLac();
			CellTowersLocation.CellIDInfo id = cellTowers.new CellIDInfo();
			id.cellId = CID;
			id.locationAreaCode = LAC;
			if ((cellTowers.tm.getNetworkOperator() != null)
					&& (!cellTowers.tm.getNetworkOperator().trim().equals(""))) {
				// Characters 3 and 4 are kept as the network code, e.g. "46000" gives "00".
				id.mobileNetworkCode = cellTowers.tm.getNetworkOperator()
						.substring(3, 5);
				id.mobileCountryCode = cellTowers.tm.getNetworkOperator()
						.substring(0, 3);
			} else {
				id.mobileCountryCode = cellTowers.tm.getSimOperator().substring(
						0, 3);
				id.mobileNetworkCode = cellTowers.tm.getSimOperator().substring(
						3, 5);
			}
			id.radioType = "gsm";
			cellID.add(id);
		} else if (type == TelephonyManager.NETWORK_TYPE_GPRS) {
			GsmCellLocation location = (GsmCellLocation) cellTowers.tm
					.getCellLocation();

			int CID = location.getCid();
			int LAC = location.getLac();
			CellTowersLocation.CellIDInfo id = cellTowers.new CellIDInfo();
			id.cellId = CID;
			id.locationAreaCode = LAC;
			// Country and network codes stay null here, so callGear gets null for them.
			id.radioType = "gsm";
			cellID.add(id);
		} else {
			Logger.info("BaseStationLocation->getLngLat",
					"Current Not Support This Type.");
		}
		// An empty list makes callGear return null at once, so the no-cell and unsupported-type
		// cases also end in onError.
		cellTowers.loc = cellTowers.callGear(cellID);
		if (cellTowers.loc == null) {
			Log.i("BaseStationLocation", "location = null");
			cellTowers.mGPSCallback.onError("No Data Connection");
		} else {
			cellTowers.longitude = cellTowers.loc.getLongitude();
			cellTowers.latitude = cellTowers.loc.getLatitude();
			// Each double goes through its decimal string to a Float, e.g. 120.8676 becomes
			// "120.8676" and then 120.8676f.
			cellTowers.mGPSCallback.onComplete(Float
					.valueOf(String.valueOf(cellTowers.longitude)), Float
					.valueOf(String.valueOf(cellTowers.latitude)));
		}
	}
}
