/*
 * Stand-in for the Umeng analytics SDK (not rebuilt here): it records and sends nothing, and has
 * no online config, so every parameter reads as "" (no online value).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
