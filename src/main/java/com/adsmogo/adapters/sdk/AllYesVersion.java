/*
 * Holds the same versionCode, 100, that AllYesAdapter declares.
 */
package com.adsmogo.adapters.sdk;

public class AllYesVersion {     
	public static final int versionCode = 100;
}
