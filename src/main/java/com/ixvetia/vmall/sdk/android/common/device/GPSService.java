package com.ixvetia.vmall.sdk.android.common.device;

import android.content.Context;
import android.location.LocationManager;

import com.ixvetia.vmall.sdk.android.common.adapter.GPSCallback;
import com.ixvetia.vmall.sdk.android.common.log.Logger;

/**
 * 此类代表GPS服务，负责管理GPS服务
 */
public class GPSService {
	private static final String TAG = "GPSService";
	// GPS更新的最小时间间隔（毫秒）
	private long minTime;
	// GPS更新的最小距离间隔（米）
	private long minDistance;
	// GPS管理器
	private LocationManager locationManager;
	// 纬度
	double latitude;
	// 经度
	double longitude;
	// 回调函数
	GPSCallback mGPSCallback;
	// GPS 单实例的引用
	public static GPSService mGPSService = null;
	// 位置信息
	private String lnglat;
	// 位置监听器，每次请求都复用
	private GpsLocationListener gpsLocationListener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param time
	 * @param distance
	 */
	private GPSService(Context context, long time, float distance) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		minTime = time;
		minDistance = (long) distance;
	}

	/**
	 * 获取GPS服务单实例
	 * 
	 * @param context
	 * @return GPSService
	 */
	public static synchronized GPSService getInstance(Context context,
			long time, float distance) {
		if (mGPSService == null) {
			mGPSService = new GPSService(context, time, distance);
		}
		return mGPSService;

	}

	/**
	 * 获取GPS更新的最小距离间隔（米）
	 * 
	 * @return 距离
	 */
	public long getDistance() {
		return minDistance;
	}

	/**
	 * 获取纬度位置信息
	 * 
	 * @return 纬度位置信息
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * 获取经度位置信息
	 * 
	 * @return 经度位置信息
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * 获取GPS更新的最小时间间隔（毫秒）
	 * 
	 * @return 时间
	 */
	public long getTime() {
		return minTime;
	}

	/**
	 * 获取纬度经度信息
	 * 
	 * @param callback
	 *            回调函数
	 */
	public void getlnglat(GPSCallback callback) {
		// The callback is set before registering so that the first update finds it. Each call
		// registers the same listener again, which replaces its earlier request, so one listener
		// reports to the latest callback.
		mGPSCallback = callback;
		if (gpsLocationListener == null) {
			gpsLocationListener = new GpsLocationListener(this);
		}
		// This overload delivers updates on the calling thread's Looper, so it must be called from
		// a thread that has one.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, minTime,
				minDistance, gpsLocationListener);
	}

	/**
	 * 设置GPS间隔的最小距离间隔（米）
	 * 
	 * @param d 最小距离间隔
	 */
	public void setDistance(long d) {
		// Passed to requestLocationUpdates as a float distance in metres at the next getlnglat
		// call.
		this.minDistance = d;
	}

	/**
	 * 设置GPS间隔的最小时间间隔（毫秒）
	 * 
	 * @param t 最小时间间隔
	 */
	public void setTime(long t) {
		// Read only when getlnglat registers, so changing it later does not alter a running
		// request.
		this.minTime = t;
	}

	/**
	 * 返回经纬度字符串
	 * 
	 * @return like '120.8676,26.87656'
	 */
	@Override
	public String toString() {
		lnglat = this.getLongitude() + "," + this.getLatitude();
		Logger.info("GPSService->toString", lnglat);
		return lnglat;
	}
}
