/*
 * Resolves the device's serving cell to longitude and latitude by posting its identifiers as JSON
 * to a web location service. One shared instance holds the TelephonyManager, the last Location and
 * coordinates, and the caller's GPSCallback. getLngLat stores the callback and starts a
 * CellLocationFetcher thread, which builds the CellIDInfo list, calls callGear, writes the fields
 * and then calls back. getLatitude, getLongitude and toString only return what the last successful
 * fetch stored, and 0.0 before any.
 */
package com.ixvetia.vmall.sdk.android.common.device;

import android.content.Context;
import android.location.Location;
import android.telephony.TelephonyManager;

import com.ixvetia.vmall.sdk.android.common.adapter.GPSCallback;
import com.ixvetia.vmall.sdk.android.common.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于获取基站位置信息
 */
public class CellTowersLocation {
	private static final String TAG = "BaseStationLocation";
	private String lnglat;
	/**
	 * Read by CellLocationFetcher for the network type, the cell location and the operator codes.
	 */
	TelephonyManager tm;
	// 单实例的引用
	public static CellTowersLocation mBaseStationLocation = null;
	// 纬度
	double latitude;
	// 经度
	double longitude;
	// 位置信息
	Location loc;
	// 回调函数
	GPSCallback mGPSCallback;

	/**
	 * 构造方法
	 */
	private CellTowersLocation(Context context) {
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 获取基站位置信息
	 * 
	 * @param cellInfos
	 *            基站信息的集合
	 * @return or null if fail
	 */
	final Location callGear(ArrayList cellInfos) {
		// 没有基站信息时无法定位
		if (cellInfos == null || cellInfos.isEmpty()) {
			return null;
		}

		// The client is created only after the empty check; the finally block shuts it down on
		// every later path, including the null returns inside the try.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://www.google.com/loc/json");
		JSONObject holder = new JSONObject();
		Location loc;
		try {
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");
			// The home codes, the radio type and the address language all come from the first
			// entry.
			holder.put("home_mobile_country_code",
					((CellIDInfo) cellInfos.get(0)).mobileCountryCode);
			holder.put("home_mobile_network_code",
					((CellIDInfo) cellInfos.get(0)).mobileNetworkCode);
			holder.put("radio_type", ((CellIDInfo) cellInfos.get(0)).radioType);
			holder.put("request_address", true);
			// The country code "460" picks zh_CN; any other value, including null, picks en_US.
			if ("460".equals(((CellIDInfo) cellInfos.get(0)).mobileCountryCode))
				holder.put("address_language", "zh_CN");
			else {
				holder.put("address_language", "en_US");
			}
			JSONArray array = new JSONArray();
			JSONObject data = new JSONObject();
			data.put("cell_id", ((CellIDInfo) cellInfos.get(0)).cellId);
			data.put("location_area_code",
					((CellIDInfo) cellInfos.get(0)).locationAreaCode);
			data.put("mobile_country_code",
					((CellIDInfo) cellInfos.get(0)).mobileCountryCode);
			data.put("mobile_network_code",
					((CellIDInfo) cellInfos.get(0)).mobileNetworkCode);
			data.put("age", 0);
			array.put(data);
			// Further entries are added only when the list holds three or more; with one or two
			// entries only the first is sent.
			if (cellInfos.size() > 2) {
				for (int i = 1; i < cellInfos.size(); i++) {
					data = new JSONObject();
					data.put("cell_id", ((CellIDInfo) cellInfos.get(i)).cellId);
					data.put("location_area_code",
							((CellIDInfo) cellInfos.get(i)).locationAreaCode);
					data.put("mobile_country_code",
							((CellIDInfo) cellInfos.get(i)).mobileCountryCode);
					data.put("mobile_network_code",
							((CellIDInfo) cellInfos.get(i)).mobileNetworkCode);
					data.put("age", 0);
					array.put(data);
				}
			}
			holder.put("cell_towers", array);
			StringEntity se = new StringEntity(holder.toString());
			Logger.info("BaseStationLocation->callGear->Location send", 
					holder.toString());
			post.setEntity(se);
			// The reply body is read whatever the status code; a body that is not the expected
			// JSON ends in JSONException and null.
			HttpResponse resp = client.execute(post);
			HttpEntity entity = resp.getEntity();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			StringBuffer sb = new StringBuffer();
			String result = br.readLine();
			while (result != null) {
				Logger.info("BaseStationLocation->callGear->Locaiton receive",
						result);
				sb.append(result);
				result = br.readLine();
			}
			// A body of zero or one character is treated as no answer.
			if (sb.length() <= 1)
				return null;
			data = new JSONObject(sb.toString());
			// The coordinates sit in the nested "location" object; a missing key throws
			// JSONException, which returns null.
			data = (JSONObject) data.get("location");
			loc = new Location("network");
			// Coordinates and accuracy may arrive as integers or decimals.
			loc.setLatitude(data.getDouble("latitude"));
			loc.setLongitude(data.getDouble("longitude"));
			// For example, an accuracy of 150 becomes "150" and then 150.0f.
			loc.setAccuracy(Float.parseFloat(data.get("accuracy").toString()));
		} catch (JSONException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}

		return loc;
	}

	/**
	 * 获取单实例
	 * 
	 * @param context
	 * @return CellTowersLocation
	 */
	public static synchronized CellTowersLocation getInstance(Context context) {
		// The first Context passed wins; later calls return the same instance and ignore their
		// argument.
		if (mBaseStationLocation == null) {
			mBaseStationLocation = new CellTowersLocation(context);
		}
		return mBaseStationLocation;
	}

	/**
	 * 返回纬度位信息
	 * 
	 * @return 纬度位信息
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * 通过回调函数，返回经纬度信息
	 * 
	 * @param callback
	 *            回调函数
	 */
	public void getLngLat(GPSCallback callback) {
		// The callback is stored in a shared field before the thread starts, so a second call
		// before the first thread finishes replaces it and both threads report to the newer
		// callback.
		mGPSCallback = callback;
		new Thread(new CellLocationFetcher(this)).start();
	}

	/**
	 * 返回经度信息
	 * 
	 * @return 经度信息
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * 返回经纬度信息字符串
	 * 
	 * @return like '120.8676,26.87656'
	 */
	@Override
	public String toString() {
		// Before any successful fetch both values are 0.0, giving "0.0,0.0".
		lnglat = this.getLongitude() + "," + this.getLatitude();
		Logger.info("BaseStationLocation->toString", lnglat);
		return lnglat;
	}

	/**
	 * 此类代表基站信息，包含基站的信息
	 */
	public class CellIDInfo {

		// 基站的ID
		public int cellId;
		// 移动网络区域
		public String mobileNetworkCode;

		// 移动国家区域
		public String mobileCountryCode;

		// 位置区域代码
		public int locationAreaCode;

		// 移动网络类型
		public String radioType;
	}
}
