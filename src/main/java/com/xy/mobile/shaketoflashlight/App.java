/*
 * Process-wide state for the app: two flashlight flags, the "setting.prefs" SharedPreferences
 * opened in onCreate, and three remote config strings read through MobclickAgent online config.
 * onCreate must run before getPreferences, savePaidVersion or checkPaidVersion, because
 * preferences is null until then. The paid check compares a value stored under "shaketoflashlight"
 * with DeviceUtils.getDeviceId and writes the outcome to the "paid_version" boolean.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.xy.mobile.shaketoflashlight.support.DeviceUtils;

public class App extends Application {
	
	private boolean flashlightStarted = false;
	private boolean flashlightOn = false;

	private SharedPreferences preferences;  


	/**
	 * Cached remote config values. A null or blank string counts as not loaded, so each getter
	 * refreshes online config and reads its key again on every call until a non-blank value
	 * arrives.
	 */
	private String removeAdConfig = null;
	private String fullAdConfig = null;
	private String expressModeConfig = null;

	public String getRemoveAdConfig() {
		if(removeAdConfig == null || "".equals(removeAdConfig.trim())) {
			MobclickAgent.updateOnlineConfig(this);
			removeAdConfig = MobclickAgent.getConfigParams(this, "showremovead");
		}
		Log.v("App", "showremovead" + ":" + removeAdConfig); 
		return removeAdConfig;
	}
	
	public String getFullAdConfig() {
		if(fullAdConfig == null || "".equals(fullAdConfig.trim())) {
			MobclickAgent.updateOnlineConfig(this);
			fullAdConfig = MobclickAgent.getConfigParams(this, "showfullad");
		}
		Log.v("App", "showfullad" + ":" + fullAdConfig);
		return fullAdConfig;
	}
	
	public String getExpressModeConfig() {
		if(expressModeConfig == null || "".equals(expressModeConfig.trim())) {
			MobclickAgent.updateOnlineConfig(this);
			expressModeConfig  = MobclickAgent.getConfigParams(this, "expressmode");
		}
		Log.v("App", "expressmode" + ":" + expressModeConfig);
		return expressModeConfig;
	}
	
    public void setFlashlightStarted(boolean flashlightStarted) {
		this.flashlightStarted = flashlightStarted;
	}

	public void setFlashlightOn(boolean flashlightOn) {
		this.flashlightOn = flashlightOn;
	}

	public boolean isFlashlightStarted() {
		return flashlightStarted;
	}

	public boolean isFlashlightOn() {
		return flashlightOn;
	}

	/**
	 * Stores this device's id under "shaketoflashlight", which checkPaidVersion later compares
	 * against; commit writes it synchronously before the preferences are returned.
	 */
	public SharedPreferences savePaidVersion() {
		preferences.edit().putString("shaketoflashlight", DeviceUtils.getDeviceId(this)).commit();
		return preferences;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * Recomputes "paid_version" on every call instead of reusing the earlier flag; a missing
	 * stored value gives false.
	 */
	public SharedPreferences checkPaidVersion() {
		// Paid only when the stored value matches the one computed for this device
		String paidValue = preferences.getString("shaketoflashlight", null);
		if (paidValue != null && DeviceUtils.getDeviceId(this).equals(paidValue)) {
			preferences.edit().putBoolean("paid_version", true).commit();
		} else {
			preferences.edit().putBoolean("paid_version", false).commit();
		}
		return preferences;
	}

	@Override
	public void onCreate() {

		// Assigned before super.onCreate, so the preferences exist by the time anything reached
		// from application startup asks for them.
		preferences = getSharedPreferences("setting.prefs", MODE_PRIVATE);
		super.onCreate();

		// Prefetches the "showremovead" value at startup, so getRemoveAdConfig can usually return
		// it without another fetch.
		MobclickAgent.updateOnlineConfig(this);	
		removeAdConfig = MobclickAgent.getConfigParams(this, "showremovead");
	}

}
