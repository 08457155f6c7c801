/*
 * Gathers app and device facts into static fields at startup. init first resolves the app id from
 * a just-cached value, from saved preferences or from manifest meta-data. If none is found, it
 * stops with initialized false and shows a notification. Otherwise it fills channel, network type,
 * version, MAC address, resolution and IMEI, then sets initialized true. Ids read from meta-data
 * are written back to preferences, so later starts read them from there.
 */
package com.dataeye.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {
	public static boolean initialized = false;
	public static String macAddress = "";
	public static String resolution = "";
	public static String imei = "";
	public static String appVersion = "";
	public static String appId = "";
	public static String channel = "";
	public static int	  networkType = 0;
	
	public static void init(Context context, String appid, String channel) {
		if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(channel)) {
			// Only a complete pair is cached. Writing both to preferences before initAppId and
			// initChannel lets those reads pick the values up.
			cacheIds(appid, channel);
		}
		initAppId(context);
		if (TextUtils.isEmpty(appId)) {
			// 缺少必须参数，初始化失败
			initialized = false;
			Logger.showNotification(context, -1, "初始化失败，缺少APPID配置");
			return;
		}
		initChannel(context);
		initNetworkType(context);
		initAppVersion(context);
		initMacAddress(context);
		initResolution(context);
		initImei(context);
		initialized = true;
	}
	
	public static void initChannel(Context context) {
		channel = Prefs.getString("DC_CHANNEL", null);
		if (TextUtils.isEmpty(channel)) {
			// When preferences hold no channel, the manifest value is used and stored back, even
			// if it is null.
			channel = readMetaData(context, "DC_CHANNEL");
			Prefs.putString("DC_CHANNEL", channel);
		}
	}
	
	public static void initAppId(Context context) {
		// An app id already held in memory takes precedence, so a later init in the same process
		// keeps it even if cacheIds has just stored a different value.
		if (TextUtils.isEmpty(appId)) {
			appId = Prefs.getString("DC_APPID", null);
			if (TextUtils.isEmpty(appId)) {
				appId = readMetaData(context, "DC_APPID");
				Prefs.putString("DC_APPID", appId);
			}
		}
	}
	
	private static String readMetaData(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest without meta-data gives a null bundle. The exception that follows is
			// caught, and the method returns null just as for a missing key.
			Object value = ai.metaData.get(metaKey);
			if (null == value) {
				return null;
			}

			return value.toString();
		}
		catch (Exception e) {
			Logger.logError("[DeviceInfo.getMetaConfig error]", e);
		}
		return null;
	}
	
	public static void cacheIds(String appid, String channel) {
		Prefs.putString("DC_APPID", appid);
		Prefs.putString("DC_CHANNEL", channel);
	}
	
	public static void initAppVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (NameNotFoundException e) {
			Logger.logError("[DeviceInfo.initAppVersion],error:"+e.getMessage());
		}
	}

    public static void initMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
		}
		catch (Exception e) {
			// On failure macAddress keeps its previous value, which is an empty string until a
			// lookup succeeds.
			Logger.logError("[DeviceInfo.initMacAddress],error:"+e.getMessage());
		}
	}
    
    public static void initResolution(Context context) {
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
    	// The shorter side always comes first. A screen 1080 wide and 1920 high gives 1080x1920,
    	// and the same screen turned sideways gives the same string.
    	if (dm.heightPixels > dm.widthPixels) {
    		resolution = dm.widthPixels+"x"+dm.heightPixels;
    	}
    	else {
			resolution = dm.heightPixels + "x" + dm.widthPixels;
    	}
    }
    
    public static void initNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// Wi-Fi is checked first; when it is connected the code is 2 whatever the mobile state.
		if (State.CONNECTED == wifi.getState()) {
			networkType = 2;
		} else {
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
			if (null != mobile && State.CONNECTED == mobile.getState()) {
				TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				int type = phone.getNetworkType();
				// A connected mobile link is mapped from its telephony type to a code. For
				// example, GPRS gives 0, EDGE gives 4 and 1xRTT gives 9, while unknown or unlisted
				// types give 3.
				switch (type) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						networkType = 3;
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						networkType = 0;
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						networkType = 4;
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						networkType = 5;
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						networkType = 6;
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						networkType = 7;
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						networkType = 8;
						break;
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						networkType = 9;
						break;
					default:
						networkType = 3;
				}
			} else {
				// When neither Wi-Fi nor mobile is connected, the code is also 3.
				networkType = 3;
			}
		}
	}

	public static void initImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		}
		catch (Exception e) {
			Logger.logError("[DeviceInfo.initImei],error:"+e.getMessage());
		}
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static String getDeviceModel() {
		// Brand and model are joined with a bar, as brand|model.
		return Build.BRAND + "|" + Build.MODEL;
	}
	
	

}
