/*
 * Resolves the position of the connected Wi-Fi access point by posting its hardware address as
 * JSON to a web location service. getLngLat stores a GPSCallback and starts a WifiLocationFetcher
 * thread. That thread builds a WifiInfo, calls the static getWIFILocation, writes loc, longitude
 * and latitude back into this instance and then calls back. getInstance keeps one shared instance,
 * though the constructor is public too, and the getters and toString return the last stored
 * values.
 */
package com.ixvetia.vmall.sdk.android.common.device;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiManager;

import com.ixvetia.vmall.sdk.android.common.adapter.GPSCallback;
import com.ixvetia.vmall.sdk.android.common.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类用于获取Wifi信息信息
 */
public class WifiLocation {
	private static final String TAG = "WifiLocation";
	private String lnglat;
	/**
	 * Read by WifiLocationFetcher to get the BSSID of the current connection.
	 */
	WifiManager mWifiManager;
	// Wifi 单实例的引用
	public static WifiLocation mWifiLocation = null;
	// 纬度
	double latitude;
	// 经度
	double longitude;
	// 回调函数
	GPSCallback mGPSCallback;
	// 位置信息
	Location loc;

	/**
	 * 构造方法
	 */
	public WifiLocation(Context context) {
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 获取Wifi单实例
	 * 
	 * @param context
	 * @return WifiLocation
	 */
	public static synchronized WifiLocation getInstance(Context context) {
		if (mWifiLocation == null) {
			// The first Context passed wins; later arguments are ignored.
			mWifiLocation = new WifiLocation(context);
		}
		return mWifiLocation;
	}

	/**
	 * 获取Wifi位置信息 此方法是同步方法
	 * 
	 * @param wi
	 * @return Location of wifi
	 */
	public static Location getWIFILocation(WifiInfo wi) {
		Location loc = null;
		// A null argument returns null before any client is created, so no request is made.
		if (wi == null) {
			Logger.info("WifiLocation->getWIFILocation", "wifi is null.");
			return loc;
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://www.google.com/loc/json");
		JSONObject holder = new JSONObject();
		try {
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");

			JSONArray array = new JSONArray();
			// A null or blank address leaves wifi_towers empty, and the request is still sent with
			// the empty array.
			if (wi.mac != null && wi.mac.trim().length() > 0) {
				JSONObject data = new JSONObject();
				data.put("mac_address", wi.mac);
				// Signal strength and age are fixed values here, not measured ones.
				data.put("signal_strength", 8);
				data.put("age", 0);
				array.put(data);
			}
			holder.put("wifi_towers", array);
			Logger.info("WifiLocation->getWIFILocation->request json",
					holder.toString());
			StringEntity se = new StringEntity(holder.toString());
			Logger.error("WifiLocation->getWIFILocation->Location send",
					holder.toString());
			post.setEntity(se);
			HttpResponse resp = client.execute(post);
			int httpStatusCode = resp.getStatusLine().getStatusCode();
			// Only an HTTP 200 reply is read; any other status is logged and null is returned, as
			// it also is for a 200 reply without a body.
			if (httpStatusCode == HttpStatus.SC_OK) {
				HttpEntity entity = resp.getEntity();
				if (entity != null) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(entity.getContent()));
					StringBuffer sb = new StringBuffer();
					String result = br.readLine();
					while (result != null) {
						Logger.error(
								"WifiLocation->getWIFILocation->Locaiton receive",
								result);
						sb.append(result);
						result = br.readLine();
					}
					// The body's lines have been joined with no separators before the reader is
					// closed.
					br.close();
					Logger.info(
							"WifiLocation->getWIFILocation->Locaiton receive",
							sb.toString());
					JSONObject json = new JSONObject(sb.toString());
					// A "location" value that is not an object fails this cast with
					// ClassCastException, which the catch below also turns into null.
					json = (JSONObject) json.get("location");
					loc = new Location("network");
					loc.setLatitude(json.getDouble("latitude"));
					loc.setLongitude(json.getDouble("longitude"));
					loc.setAccuracy(Float.parseFloat(json.get("accuracy")
							.toString()));
					// Unlike callGear, this stamps the fix with the current wall-clock time.
					loc.setTime(System.currentTimeMillis());
				}
			} else {
				Logger.info("WifiLocation", httpStatusCode + "");
			}

		} catch (Exception e) {
			// Any exception ends as null, including a missing "location" key or non-numeric
			// coordinates.
			Logger.error("WifiLocation", e.getMessage());
			loc = null;
		} finally {
			// Closes the connection and the reply's stream on every path.
			client.getConnectionManager().shutdown();
		}
		return loc;
	}

	/**
	 * 返回纬度位置信息
	 * 
	 * @return latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * 回调函数返回经纬度信息
	 * 
	 * @param callback
	 */
	public void getLngLat(GPSCallback callback) {
		mGPSCallback = callback;
		new Thread(new WifiLocationFetcher(this)).start();
	}

	/**
	 * 返回经度位置信息
	 * 
	 * @return longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * 返回经纬度字符串
	 */
	@Override
	public String toString() {
		// Longitude comes first, giving "0.0,0.0" before any fix; unlike the cell version, nothing
		// is logged.
		lnglat = this.getLongitude() + "," + this.getLatitude();
		return lnglat;
	}

	/**
	 * 此类代表Wifi位置信息，包含Wifi位置信息
	 */
	public class WifiInfo {

		// wifi的MAC位置
		public String mac;
	}
}
