/*
 * Static helpers with no state of their own; the device id comes from LocalDeviceService and the
 * paid flag from App.
 */
package com.xy.mobile.shaketoflashlight.support;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixvetia.vmall.sdk.android.common.device.LocalDeviceService;
import com.xy.mobile.shaketoflashlight.App;

import java.util.Calendar;

public class DeviceUtils {

	public static String getDeviceId(Context context) {
		return LocalDeviceService.getInstance(context).getDeviceId();
	}

	/**
	 * True only when App.checkPaidVersion finds this device's id stored.
	 */
	public static boolean isPaidVersion(Context context) {
		// The flag defaults to false when the key is absent.
		return ((App) context.getApplicationContext()).checkPaidVersion().getBoolean("paid_version", false);
	}

	/**
	 * The next moment after now at the time of day (hour and minute) of savedTime.
	 */
	public static long nextDailyTimeMillis(long savedTime) {
		Calendar saved = Calendar.getInstance();
		saved.setTimeInMillis(savedTime);
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, saved.get(Calendar.HOUR_OF_DAY));
		next.set(Calendar.MINUTE, saved.get(Calendar.MINUTE));
		// Seconds and milliseconds are zeroed so the result falls exactly on the minute. With
		// savedTime at 7:05 and now 9:00, today's 7:05 has passed and the result is 7:05 tomorrow;
		// at 6:00 it is 7:05 today.
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// A time equal to now also moves to the next day.
		if (next.getTimeInMillis() <= System.currentTimeMillis()) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next.getTimeInMillis();
	}

	/**
	 * Index of value in array, or defaultIndex when it is not there.
	 */
	public static int indexOf(Object[] array, Object value, int defaultIndex) {
		for (int i = 0; i < array.length; i++) {
			// The first match wins when value occurs more than once.
			if (array[i].equals(value)) {
				return i;
			}
		}
		return defaultIndex;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
