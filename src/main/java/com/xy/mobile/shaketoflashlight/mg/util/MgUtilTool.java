/*
 * Static helpers for an ad layer: an hourly visit mark, a table from platform type codes to
 * adapter class names, MD5 hex strings, WebView zoom hiding, asset and JSON checks, and starting
 * an APK download service. checkUpdateMark reads the mark from SharedPreferences; when none is
 * stored, checkSdcardMark rebuilds it from a folder on external storage. Most mark updates call
 * writeMarkFile, which empties that folder and leaves one empty file named by the mark. A mark is
 * a prefix, the literal "Delimiter", then the yyMMddHH stamp from getHourStamp. The remaining
 * methods stand alone and share no state.
 */
package com.xy.mobile.shaketoflashlight.mg.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.xy.mobile.shaketoflashlight.mg.controller.service.UpdateService;
import com.xy.mobile.shaketoflashlight.mg.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MgUtilTool {

	// The built path is not kept; only the storage lookup runs on class load
	static {
		new StringBuilder().append(Environment.getExternalStorageDirectory())
				.append("/.Syztem/");
	}

	/**
	 * Returns 0 within the same hour as the stored mark, 2 on a new day,
	 * 3 on a new hour of the same day and 1 otherwise.
	 */
	public static synchronized int checkUpdateMark(Context context, String name) {
		// Every branch below assigns rs, so this 1 is only a starting value.
		int rs = 1;
		// The same string names both the preference file and the storage subfolder, so each caller
		// name gets its own mark. Colons are removed from the GetUserInfo.getIDByMAC value so the
		// string can also be used as a folder name.
		String markStr = GetUserInfo.getPackageName(context) + name
				+ GetUserInfo.getIDByMAC(context).replaceAll(":", "");
		SharedPreferences sp = context.getSharedPreferences(markStr,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// An empty default means no mark has been stored yet for this name.
		String mark = sp.getString("mark", "");
		// With no stored mark, checkSdcardMark decides the result and writes the first preference
		// mark.
		if (TextUtils.isEmpty(mark)) {
			// write first mark
			rs = checkSdcardMark(markStr, editor);
		} else {
			// str[0] is the prefix and str[1] the stamp. A stored mark must contain "Delimiter"
			// followed by an all-digit stamp of at least three characters, or the parsing below
			// throws.
			String[] str = mark.split("Delimiter");
			// The stamp splits into a day part and a two-digit hour. A stamp ending in "14" gives
			// hour_time 14, and the six leading yyMMdd digits give day_time. Because year, month
			// and day run from most to least significant, comparing the day parts as ints orders
			// calendar days correctly.
			int day_time = Integer.parseInt(str[1].substring(0,
					str[1].length() - 2));
			int hour_time = Integer.parseInt(str[1].substring(
					str[1].length() - 2, str[1].length()));
			// Current stamp, split the same way so the two can be compared field by field.
			String markTime = getHourStamp();
			int _daytime = Integer.parseInt(markTime.substring(0, markTime
					.length() - 2));
			int _hourtime = Integer.parseInt(markTime.substring(markTime
					.length() - 2, markTime.length()));
			// The current day is earlier than the stored one. The method returns 1 and resets both
			// stores to the current hour.
			if (_daytime < day_time) {
				rs = 1;
				editor.putString("mark", str[0] + "Delimiter" + markTime);
				editor.commit();
				// write md
				writeMarkFile(markStr, str[0] + "Delimiter" + markTime);
			} else if (_daytime > day_time) {
				rs = 2;
				editor.putString("mark", str[0] + "Delimiter" + markTime);
				editor.commit();
				// write md
				writeMarkFile(markStr, str[0] + "Delimiter" + markTime);
			} else if (_hourtime > hour_time) {
				rs = 3;
				editor.putString("mark", str[0] + "Delimiter" + markTime);
				editor.commit();
				// write md
				writeMarkFile(markStr, str[0] + "Delimiter" + markTime);
			} else {
				// The outer else is reached on the same day when the current hour is not later. If
				// both stamps are equal, the existing mark is rewritten to storage. If the current
				// hour is earlier, nothing is written. Both cases return 0.
				if (Integer.parseInt(str[1]) == Integer.parseInt(markTime)) {
					rs = 0;
					writeMarkFile(markStr, mark);
				} else {
					rs = 0;
				}
			}
		}
		return rs;
	}

	/**
	 * Runs only when the preferences hold no mark. It recovers the last stamp from
	 * MOGO_AUDIANCE/<markStr> on storage, or seeds a mark for the current hour. Return codes match
	 * checkUpdateMark: 1 for a new or reset mark, 2 for a later day, 3 for a later hour, 0 for the
	 * same or an earlier hour.
	 */
	private static int checkSdcardMark(String markStr,
			SharedPreferences.Editor editor) {
		int rs = 1;
		// An empty storage path skips all file work (see the else at the end) and only stores a
		// fresh preference mark, returning 1.
		String sdcard = GetUserInfo.getSDcardPath();
		if (!TextUtils.isEmpty(sdcard)) {
			sdcard = sdcard + "/MOGO_AUDIANCE";
			File file = new File(sdcard);
			// The root folder is missing. The method creates the root, the subfolder and an empty
			// file named by the new mark, then stores the same mark in preferences. rs stays 1.
			// mkdir results are not checked.
			if (!file.exists()) {
				file.mkdir();
				file = new File(sdcard + "/" + markStr);
				file.mkdir();
				file = new File(sdcard + "/" + markStr + "/" + markStr
						+ "Delimiter" + getHourStamp());
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				editor.putString("mark", markStr + "Delimiter" + getHourStamp());
				editor.commit();
			} else {
				// file created
				file = new File(sdcard + "/" + markStr);
				if (!file.exists()) {
					file.mkdir();
					file = new File(sdcard + "/" + markStr + "/" + markStr
							+ "Delimiter" + getHourStamp());
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					editor.putString("mark", markStr + "Delimiter"
							+ getHourStamp());
					editor.commit();
				} else {
					// The subfolder exists. How many files it holds decides whether its single
					// file name can serve as the previous mark.
					File[] files = file.listFiles();
					// An empty folder carries no previous mark. A fresh one is written to both
					// stores, and rs stays 1.
					if (files.length == 0) {
						// write first mark
						String newMark = markStr + "Delimiter" + getHourStamp();
						editor.putString("mark", newMark);
						editor.commit();
						// write md
						writeMarkFile(markStr, newMark);
					} else if (files.length > 1) {
						// write first mark
						rs = 1;
						String newMark = markStr + "Delimiter" + getHourStamp();
						editor.putString("mark", newMark);
						editor.commit();
						// write md
						writeMarkFile(markStr, newMark);
					} else {
						// Exactly one file: its name is taken as the previous mark and compared
						// using the same day/hour rules as checkUpdateMark.
						String name = files[0].getName();
						String[] str = name.split("Delimiter");
						int day_time = Integer.parseInt(str[1].substring(0,
								str[1].length() - 2));
						int hour_time = Integer.parseInt(str[1].substring(
								str[1].length() - 2, str[1].length()));
						String markTime = getHourStamp();
						int _daytime = Integer.parseInt(markTime.substring(0,
								markTime.length() - 2));
						int _hourtime = Integer.parseInt(markTime.substring(
								markTime.length() - 2, markTime.length()));
						if (_daytime < day_time) {
							rs = 1;
							editor.putString("mark", str[0] + "Delimiter"
									+ markTime);
							editor.commit();
							// write md
							writeMarkFile(markStr, str[0] + "Delimiter"
									+ markTime);
						} else if (_daytime > day_time) {
							rs = 2;
							editor.putString("mark", str[0] + "Delimiter"
									+ markTime);
							editor.commit();
							// write md
							writeMarkFile(markStr, str[0] + "Delimiter"
									+ markTime);
						} else if (_hourtime > hour_time) {
							rs = 3;
							editor.putString("mark", str[0] + "Delimiter"
									+ markTime);
							editor.commit();
							// write md
							writeMarkFile(markStr, str[0] + "Delimiter"
									+ markTime);
						} else if (Integer.parseInt(str[1]) == Integer
								.parseInt(markTime)) {
							// Same hour: the file name is copied into preferences as-is, and the
							// folder is left untouched.
							rs = 0;
							editor.putString("mark", name);
							editor.commit();
						} else {
							// Same day but an earlier hour: nothing is written to preferences, so
							// the next call comes through this method again.
							rs = 0;
						}
					}
				}
			}
		} else {
			// No storage path: the mark exists only in preferences, so it is lost if the
			// preference file is cleared.
			editor.putString("mark", markStr + "Delimiter" + getHourStamp());
			editor.commit();
		}
		return rs;
	}

	/**
	 * Builds a PlatformInfo holding the fully qualified adapter class names for a platform type
	 * code, per ad format: banner, full, video and splash. Each format has an API name, an SDK
	 * name, a *Type code and for some a *Flag. This method only stores the strings and loads no
	 * class. A field that no case assigns keeps whatever PlatformInfo gives it by default. An
	 * unknown code falls to default and returns that unfilled object.
	 */
	public static PlatformInfo getPlatformInfo(int type) {
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + type);
		PlatformInfo platform = new PlatformInfo();
		// Code 2000 is handled before the switch and only sets API adapters for banner and full.
		if (type == 2000) {
			platform.bannerType = 1;
			platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.MgS2sAdapter";
			platform.bannerSdkAdapter = "";
			platform.fullType = 1;
			platform.fullApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.MgItlAdapter";
			platform.fullSdkAdapter = "";
			platform.fullFlag = 1;
		} else {
			switch (type) {
			case 1:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.GoogleAdMobAdsAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.GoogleAdMobAdsAdapter";
				platform.fullFlag = 1;
				break;
			case 6:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MillennialAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MillennialAdapter";
				platform.fullFlag = 0;
				break;
			case 7:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.GreystripeAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.GreystripeAdapter";
				platform.fullFlag = 1;
				break;
			// These five codes share one adapter class name for all four formats, each with type 1
			// and the API name set.
			case 9:
			case 27:
			case 45:
			case 48:
			case 54:
				platform.bannerType = 1;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.PublicCustomAdapter";
				platform.bannerSdkAdapter = "";
				platform.fullType = 1;
				platform.fullApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.PublicCustomAdapter";
				platform.fullSdkAdapter = "";
				platform.videoType = 1;
				platform.videoApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.PublicCustomAdapter";
				platform.videoSdkAdapter = "";
				platform.fullFlag = 1;
				platform.videoFlag = 1;
				platform.splashType = 1;
				platform.splashApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.PublicCustomAdapter";
				platform.splashSdkAdapter = "";
				break;
			case 12:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MdotMAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 18:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.InmobiSdkAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.InmobiSdkAdapter";
				platform.fullFlag = 1;
				break;
			case 20:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.ZestAdzAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			// Both an API and an SDK banner adapter are set here, with bannerType 2, while the
			// other formats set only SDK names.
			case 21:
				platform.bannerType = 2;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.AXdXCXhXiXnXaApiAdapter";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdChinaAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdChinaAdapter";
				platform.videoType = 0;
				platform.videoApiAdapter = "";
				platform.videoSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdChinaAdapter";
				platform.splashType = 0;
				platform.splashApiAdapter = "";
				platform.splashSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdChinaSplashAdapter";
				platform.fullFlag = 1;
				platform.videoFlag = 1;
				break;
			case 22:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.WiyunAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 23:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.WoobooAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.WoobooAdapter";
				platform.fullFlag = 0;
				break;
			case 24:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.YoumiAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.YoumiAdapter";
				platform.fullFlag = 0;
				break;
			case 26:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.SmartMADAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.SmartMADAdapter";
				platform.fullFlag = 1;
				break;
			case 28:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdTouchAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 29:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.DomobAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.DomobAdapter";
				platform.fullFlag = 1;
				platform.splashType = 0;
				platform.splashApiAdapter = "";
				platform.splashSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.DomobSplashAdapter";
				break;
			case 30:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.VponCNAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 31:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MobiSageAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MobiSageAdapter";
				platform.fullFlag = 0;
				platform.splashType = 0;
				platform.splashApiAdapter = "";
				platform.splashSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MobiSageSplashAdapter";
				break;
			case 32:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AirAdAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 33:
				platform.bannerType = 2;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.AXdXwXoApiAdapter";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdwoAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdwoAdapter";
				platform.fullFlag = 1;
				platform.splashType = 0;
				platform.splashApiAdapter = "";
				platform.splashSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdwoSplashAdapter";
				break;
			case 34:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.LSenseAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.LSenseAdapter";
				platform.fullFlag = 0;
				break;
			case 35:
				platform.bannerType = 1;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.SXmXaXaXtXoAdapter";
				platform.bannerSdkAdapter = "";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 36:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AppMediaAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 39:
				platform.bannerType = 1;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.AnMobAPIAdapter";
				platform.bannerSdkAdapter = "";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				platform.fullFlag = 0;
				break;
			case 40:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.IZPAdAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 44:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.BaiduJsonAdapter";
				platform.fullType = 2;
				platform.fullApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.BaiDuApiAdapter";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.BaiduJsonAdapter";
				platform.fullFlag = 1;
				break;
			case 46:
				platform.bannerType = 1;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.LXmXMXoXbAPIAdapter";
				platform.bannerSdkAdapter = "";
				platform.fullType = 1;
				platform.fullApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.LXmXMXoXbAPIAdapter";
				platform.fullSdkAdapter = "";
				break;
			case 47:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.ZhidianAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 50:
				platform.bannerType = 2;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.FXrXaXcXtXaXlAdapter";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.FractalSDKAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.FractalSDKAdapter";
				platform.fullFlag = 0;
				break;
			case 53:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MobWINAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 55:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.TanxAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 56:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.WeiQianAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.WeiQianAdapter";
				platform.fullFlag = 1;
				break;
			case 57:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdAderAdapter";
				platform.fullFlag = 1;
				break;
			case 59:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AllYesAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 60:
				platform.bannerType = 2;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.AXdXuXuAdapter";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdAduuAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdAduuAdapter";
				platform.fullFlag = 1;
				break;
			case 62:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.UmengWWWAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 63:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MidiAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 66:
				platform.bannerType = 1;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.APIAdapter";
				platform.bannerSdkAdapter = "";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 67:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.JuDianAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 69:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MomarkAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 70:
				platform.bannerType = 1;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.AXdXfXoXnXiXcAdapter";
				platform.bannerSdkAdapter = "";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 74:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.ChartboostAdapter";
				platform.fullFlag = 1;
				break;
			case 75:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.GuoMengAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.GuoMengAdapter";
				platform.fullFlag = 0;
				break;
			case 77:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.YJFAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.YJFAdapter";
				platform.fullFlag = 1;
				break;
			case 79:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.PunchBoxAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.PunchBoxAdapter";
				platform.fullFlag = 0;
				break;
			case 80:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.PingCooAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.PingCooAdapter";
				platform.fullFlag = 0;
				break;
			// Codes 81 to 83 set type 3 for banner and full with no adapter names at all.
			case 81:
				platform.bannerType = 3;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "";
				platform.fullType = 3;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 82:
				platform.bannerType = 3;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "";
				platform.fullType = 3;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 83:
				platform.bannerType = 3;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "";
				platform.fullType = 3;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 88:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MixAdapter";
				platform.fullFlag = 0;
				break;
			case 89:
				platform.bannerType = 2;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.LeadboltAdapter";
				platform.bannerSdkAdapter = "";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			case 90:
				platform.bannerType = 2;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.MobFoxBannerApiAdapter";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MobFoxBannerAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.MobFoxFullAdapter";
				platform.fullFlag = 1;
				break;
			case 91:
				platform.bannerType = 2;
				platform.bannerApiAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.a2.MojivaAdapter";
				platform.bannerSdkAdapter = "";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				break;
			// This code sets only the video fields, so the banner and full fields keep their
			// defaults.
			case 92:
				platform.videoType = 0;
				platform.videoApiAdapter = "";
				platform.videoSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.VungleAdapter";
				platform.videoFlag = 0;
				break;
			case 95:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.HaoBaiAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "";
				platform.fullFlag = 0;
				break;
			case 99:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdarriveAdapter";
				platform.fullType = 0;
				platform.fullApiAdapter = "";
				platform.fullSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.AdarriveAdapter";
				break;
			// Codes 106 and 107 set only the banner fields.
			case 106:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.IiSenseAdapter";
				break;
			case 107:
				platform.bannerType = 0;
				platform.bannerApiAdapter = "";
				platform.bannerSdkAdapter = "com.xy.mobile.shaketoflashlight.mg.adp.sdk.GuangDianTongAdapter";
				break;
			default:
				break;
			}
		}
		return platform;
	}

	private static String getHourStamp() {
		// Uses the device's default time zone and locale. The result has eight digits: yyMMdd
		// followed by a 00–23 hour.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHH");
		return format.format(new Date());
	}

	/**
	 * Returns the MD5 of the UTF-8 bytes of alias as 32 lowercase hex characters, or null if MD5
	 * or UTF-8 is unavailable. A null alias throws before any digest is made.
	 */
	public static String getMd5(String alias) {
		String result = null;
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(alias.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		byte[] resultByte = digest.digest();
		StringBuffer hash = new StringBuffer();
		for (int i = 0; i < resultByte.length; ++i) {
			// Each byte is masked to 0–255 and then zero-padded to two digits. For example, 0x0a
			// gives "a" from toHexString and is padded to "0a", so the result is always 32
			// characters long.
			if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
				hash.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
			} else {
				hash.append(Integer.toHexString(0xFF & resultByte[i]));
			}
		}
		result = hash.toString();
		return result;
	}

	/**
	 * From API 11 the public WebSettings call hides the zoom buttons. Below that, reflection
	 * replaces WebView's private zoom controller with one whose controls are set to GONE. If that
	 * private field is absent or not accessible, the error is printed and the WebView is left
	 * unchanged.
	 */
	public static void disableZoomControls(WebSettings ws, WebView webView) {
		boolean settingsMethodExists = false;
		if (Build.VERSION.SDK_INT >= 11) {
			settingsMethodExists = true;
			ws.setDisplayZoomControls(false);
		}
		if (!settingsMethodExists) {
			try {
				// The field name is a platform internal, so NoSuchFieldException is expected
				// wherever it does not exist.
				Field zoomButtonsControllerField
						= WebView.class.getDeclaredField("mZoomButtonsController");

				zoomButtonsControllerField.setAccessible(true);
				ZoomButtonsController zoomButtonsController
						= new ZoomButtonsController(webView);
				zoomButtonsController.getZoomControls().setVisibility(View.GONE);
				try {
					zoomButtonsControllerField.set(webView, zoomButtonsController);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes files and the contents of directories depth-first. When given a directory, it
	 * empties it but does not remove the directory itself, which lets writeMarkFile reuse the
	 * folder after its mkdir call.
	 */
	private static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteRecursively(child);
				// The recursive call has already emptied a child directory, so this delete can
				// remove it. For a plain file the recursion already deleted it, and this second
				// delete just returns false.
				child.delete();
			}
		} else {
			file.delete();
		}
	}

	/**
	 * Leaves the folder MOGO_AUDIANCE/<folder> holding exactly one empty file whose name is the
	 * mark. checkSdcardMark relies on that single file to recover the mark.
	 */
	private static void writeMarkFile(String folder, String name) {
		String sdcard = GetUserInfo.getSDcardPath() + "/MOGO_AUDIANCE";
		File file = new File(sdcard);
		if (!file.exists()) {
			file.mkdir();
		}
		sdcard = sdcard + "/" + folder;
		file = new File(sdcard);
		if (!file.exists()) {
			file.mkdir();
		} else {
			// Old mark files are cleared first so the folder never holds more than one mark.
			// Otherwise checkSdcardMark would see several files and reset the mark.
			deleteRecursively(file);
			file.mkdir();
		}
		file = new File(sdcard + "/" + name);

		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns an open stream to the named asset, which the caller must close, or null after
	 * logging if it cannot be opened.
	 */
	public static InputStream openAsset(Context context, String fileName) {
		AssetManager am = context.getResources().getAssets();
		InputStream inputStream = null;
		try {
			inputStream = am.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
		}
		return inputStream;
	}

	/**
	 * True only when result parses as a JSON object that has an "rts" key. Null input, malformed
	 * JSON, or a JSON object without the key all return false, because every exception is
	 * swallowed.
	 */
	public static boolean isRtsResponse(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("rts")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Null or empty input gives "". A string of fifteen '0' characters is returned twice, followed
	 * by "00", giving 32 characters with no hashing. Any other string gives the MD5 of its
	 * default-charset bytes as 32 lowercase hex characters.
	 */
	public static String convertToHex(String str) {
		String returnStr = "";

		try {
			if (!TextUtils.isEmpty(str)) {
				if (str.equals("000000000000000")) {
					return str + str + "00";
				} else {
					byte[] instr = str.getBytes();
					MessageDigest algorithm = MessageDigest.getInstance("MD5");
					byte[] digest = algorithm.digest(instr);
					StringBuffer hexString = new StringBuffer();
					for (int i = 0; i < digest.length; i++) {
						int n = digest[i];
						// Converts the signed byte to 0–255. For example, -1 becomes 255, which is
						// written as "ff", and 5 becomes "05" through the padding below.
						if (n < 0) {
							n = 256 + n;
						}
						if (n < 16) {
							hexString.append("0");
						}
						hexString.append(Integer.toHexString(n));
					}
					returnStr = hexString.toString();
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			returnStr = "";
		}

		return returnStr;
	}

	/**
	 * A null context does nothing. A null or empty link shows a short toast naming the title and
	 * returns. Otherwise a toast is shown and UpdateService is started with the title and link as
	 * the "mogo_title" and "mogo_link" extras.
	 */
	public static void downloadAPK(int bar, String showId, String link, String title, Context context) {
		if (context != null) {
			if (link == null || link.equals("")) {
				Toast.makeText(context, "\"" + title + "\"下载地址存在异常", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(context, "\"" + title + "\"开始下载", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, UpdateService.class);
			intent.putExtra("mogo_title", title);
			intent.putExtra("mogo_link", link);
			context.startService(intent);
		}
	}

	/**
	 * Hashes the default-charset bytes of str with MD5 and writes each of the 16 digest bytes as
	 * two characters looked up in arrStr, high nibble first. Returns null if MD5 is unavailable,
	 * and throws on a null str.
	 */
	public static String encrypt(String str) {
		byte[] instr = str.getBytes();
		char arrStr[] = new char[]{'9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8', '7', '2', 'a', '5', 'f',
				'4',};
		String ret = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(instr);
			byte[] md = messageDigest.digest();
			char str2[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = md[i];
				// byte0 >>> 4 sign-extends a negative byte first, but & 0xf keeps only bits 4–7,
				// so the index is always 0–15. For byte 0x3A, the characters at indexes 3 and then
				// 10 are written.
				str2[k++] = arrStr[byte0 >>> 4 & 0xf];
				str2[k++] = arrStr[byte0 & 0xf];
			}
			ret = new String(str2);
		} catch (NoSuchAlgorithmException e) {
		}
		return ret;
	}

	/**
	 * Reads the package name from an APK file without installing it. Returns null when the archive
	 * cannot be parsed.
	 */
	public static String getApkPackageName(Context context, String apkPath) {
		// 返回PackageInfo，如果失败返回 null。
		PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			// 获得packageName
			String packageName = packageInfo.applicationInfo.packageName;
			return packageName;
		} else {
			return null;
		}
	}
}
