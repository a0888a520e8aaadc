package com.ixvetia.vmall.sdk.android.common.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 本地设备信息服务
 */
public class LocalDeviceService {
	private TelephonyManager tm;
	private WifiManager wifi;
	private ConnectivityManager cm;
	public static LocalDeviceService mDeviceInfo = null;
	private Context context;
	public static final int PHONEDEVICE = 0;
	public static final int PADDEVICE = 1;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private LocalDeviceService(Context context) {
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The context is kept for getDeviceType, which reads display metrics on each call.
		this.context = context;
	}

	/**
	 * 获取单实例
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized LocalDeviceService getInstance(Context context) {
		// Only the first caller's context is kept; later arguments are ignored.
		if (mDeviceInfo == null) {
			mDeviceInfo = new LocalDeviceService(context);
		}
		return mDeviceInfo;
	}

	/**
	 * 获取国际移动设备身份码的唯一的用户ID
	 * 
	 * @return ID if ok, 000000 else
	 */
	public String getDeviceId() {
		String ret = null;
		if (tm != null) {
			ret = tm.getDeviceId();
		}
		// A null or empty result, including when tm is absent, becomes "000000", so callers never
		// get null.
		if (TextUtils.isEmpty(ret)) {
			ret = "000000";
		}
		return ret;
	}

	/**
	 * 获取设备型号
	 * 
	 * @return DeviceModel
	 */
	public String getDeviceModel() {
		String model = android.os.Build.MODEL;
		return model;
	}

	/**
	 * 获取android系统版本
	 * 
	 * @return 1.6 etc.
	 */
	public String getDeviceReleaseVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取android SDK版本
	 * 
	 * @return 2,3,4,5
	 */
	public String getDeviceSDKVersion() {
		return android.os.Build.VERSION.SDK;
	}

	/**
	 * 获取系统版本
	 * 
	 * @return if OK, versionCode, else 00
	 */
	public String getDeviceSoftwareVersion() {
		String ret = null;
		if (tm != null) {
			ret = tm.getDeviceSoftwareVersion();
		}

		// Same fallback rule as getDeviceId, using "00".
		if (TextUtils.isEmpty(ret)) {
			ret = "00";
		}
		return ret;
	}

	/**
	 * 获取设备类型
	 * 
	 * @return PHONE=0，PAD=1
	 */
	public int getDeviceType() {
		// The diagonal in inches is the pixel diagonal over 160 times density. For example,
		// 1080x1920 at density 3.0 gives sqrt(1080²+1920²) ≈ 2203, and 2203/480 ≈ 4.6, a phone.
		// 1600x2560 at density 2.0 gives ≈ 3019, and 3019/320 ≈ 9.4, a pad.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels, 2);
		double y = Math.pow(dm.heightPixels, 2);
		double screenInches = Math.sqrt(x + y) / (160.0 * dm.density);
		// A diagonal of exactly 6 inches still counts as a phone.
		return screenInches <= 6 ? PHONEDEVICE : PADDEVICE;
	}

	/**
	 * 获取设备的手机号码或者MSISDN
	 * 
	 * @return MSISDN
	 */
	public String getLine1Number() {
		String ret = null;
		if (tm != null) {
			ret = tm.getLine1Number();
		}
		// An empty or unavailable number becomes eleven zeros.
		if (TextUtils.isEmpty(ret)) {
			ret = "00000000000";
		}
		return ret;
	}

	/**
	 * 获取WIFI Mac 地址
	 * 
	 * @return MAC ADDRESS
	 */
	public String getMacAddress() {
		String ret = null;
		if (wifi != null) {
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			ret = wifiInfo.getMacAddress();
		}
		// An empty or unavailable address becomes an all-zero MAC string.
		if (TextUtils.isEmpty(ret)) {
			ret = "00:00:00:00:00:00";
		}
		return ret;
	}

	/**
	 * 获取移动网络数据状态
	 * 
	 * @return State of mobile data
	 */
	public NetworkInfo.State getMobileDataConnectionState() {
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A wifi-only device has no mobile network, so its mobile data is disconnected.
		return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
	}

	/**
	 * 获取网络服务所在的国家ISO代码
	 * 
	 * @return CN, US or null
	 */
	public String getNetworkCountryIso() {
		return tm.getNetworkCountryIso();
	}

	/**
	 * 获取网络运营商代码MNC + MCC
	 * 
	 * @return 46000
	 */
	public String getNetworkOperator() {
		// CellLocationFetcher reads the first three characters of this string as the country code
		// and the next two as the network code.
		return tm.getNetworkOperator();
	}

	/**
	 * 获取网络运营商名称
	 * 
	 * @return China
	 */
	public String getNetworkOperatorName() {
		return tm.getNetworkOperatorName();
	}

	/**
	 * 获取网络的类型
	 * 
	 * @return NETWORK_TYPE_EDGE etc.
	 */
	public int getNetworkType() {
		return tm.getNetworkType();
	}

	/**
	 * 获取手机的类型
	 * 
	 * @return PHONE_TYPE_CDMA etc.
	 */
	public int getPhoneType() {
		return tm.getPhoneType();
	}

	/**
	 * 获取工作中的 SIM卡的国家ISO代码
	 * 
	 * @return CN or null
	 */
	public String getSimCountryIso() {
		return tm.getSimCountryIso();
	}

	/**
	 * IMSI MCC+MNC
	 * 
	 * @return SIM运营商编号
	 */
	public String getSimOperator() {
		return tm.getSimOperator();
	}

	/**
	 * 获取工作中的 SIM卡的服务提供商的名字
	 * 
	 * @return ChinaMobile etc.
	 */
	public String getSimOperatorName() {
		return tm.getSimOperatorName();
	}

	/**
	 * 获取SIM卡的序列号
	 * 
	 * @return some code
	 */
	public String getSimSerialNumber() {
		return tm.getSimSerialNumber();
	}

	/**
	 * 获取SIM的状态信息
	 * 
	 * @return SIM_STATE_READY etc.
	 */
	public int getSimState() {
		return tm.getSimState();
	}

	/**
	 * 获取用户的唯一ID（国际移动用户识别码）
	 * 
	 * @return IMSI
	 */
	public String getSubscriberId() {
		return tm.getSubscriberId();
	}

	/**
	 * 获取留言信箱
	 * 
	 * @return if OK, something, else 000
	 */
	public String getVoiceMailNumber() {
		String ret = null;
		if (tm != null) {
			ret = tm.getVoiceMailNumber();
		}
		// Falls back to "000" when the number is empty or tm is absent.
		if (TextUtils.isEmpty(ret)) {
			ret = "000";
		}
		return ret;
	}

	/**
	 * 获取WIFI连接状态
	 * 
	 * @return State of WIFI
	 */
	public NetworkInfo.State getWIFIDataConnectionState() {
		return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	}

}
