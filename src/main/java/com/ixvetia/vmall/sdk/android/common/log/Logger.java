/*
 * Filters Android log output by one global level. A message passes when the current level's
 * ordinal is at least the ordinal of the message's level, so OFF suppresses everything and ALL
 * lets everything through. Each message goes out at verbose priority with TAG prefixed to the
 * class name.
 */
package com.ixvetia.vmall.sdk.android.common.log;

import android.util.Log;

public class Logger {

	/**
	 * 日志类型
	 */
	public enum LogLevel {
		/**
		 * The declaration order sets the ordinals that every check compares, so reordering changes
		 * what gets logged.
		 */
		OFF, ERROR, WARNING, INFO, ALL
	}

	private static LogLevel logLevel = LogLevel.OFF;

	private final static String TAG = "huawei_imax_sdk_android->";

	public static void error(String sClassName, String sMethodContent) {
		if (logLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
			Log.v(TAG + sClassName, sMethodContent);
		}
	}

	public static LogLevel getLogLevel() {
		return logLevel;
	}

	public static void info(LogLevel level, String sClassName,
			String sMethodContent) {
		if (logLevel.ordinal() >= level.ordinal()) {
			Log.v(TAG + sClassName, sMethodContent);
		}
	}

	public static void info(String sClassName, String sMethodContent) {
		if (logLevel.ordinal() >= LogLevel.INFO.ordinal()) {
			Log.v(TAG + sClassName, sMethodContent);
		}
	}

	public static void setLogLevel(LogLevel logLevel) {
		Logger.logLevel = logLevel;
	}

	public static void warning(String sClassName, String sMethodContent) {
		if (logLevel.ordinal() >= LogLevel.WARNING.ordinal()) {
			Log.v(TAG + sClassName, sMethodContent);
		}
	}
}
