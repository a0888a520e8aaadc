/*
 * Holds the same versionCode, 101, that AirAdAdapter declares.
 */
package com.adsmogo.adapters.sdk;

public class AirAdVersion {     
	public static final int versionCode = 101;
}
