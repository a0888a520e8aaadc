/*
 * Holds the same versionCode, 100, that IZPAdAdapter declares.
 */
package com.adsmogo.adapters.sdk;

public class IZPAdVersion {
	public static final int versionCode = 100;
    
}
