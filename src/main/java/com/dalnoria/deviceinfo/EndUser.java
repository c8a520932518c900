/*
 * Gathers identity, carrier, network, screen, location and browser details into one shared object.
 * getInstance only creates it; the fields keep their defaults (empty strings, zeros and Build
 * values) until init(Context) fills them in. Each init call overwrites the values it manages to
 * read.
 */
package com.dalnoria.deviceinfo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

/**
 * 
 * decription:终端设备信息,声明的字段即上报给广告服务器的device
 * 
 */
public final class EndUser {

	private static EndUser instance;

	public String imei = "";
	public String macAddress = "";
	public String deviceId = "";
	public boolean isWifi;
	public boolean is2g;
	public boolean is3g;
	public boolean is4g;
	public boolean isChinaMobile;
	public boolean isChinaUnicom;
	public boolean isChinaTelecom;
	public int screenWidth;
	public int screenHeight;
	public float density;
	public int orientation;
	public String manufacturer = Build.MANUFACTURER;
	public String model = Build.MODEL;
	public String osVersion = Build.VERSION.RELEASE;
	public String packageName = "";
	public String remoteIp = "";
	public String userAgent = "";
	public double latitude;
	public double longitude;
	public long coordTime;

	/**
	 * Creates the single instance lazily under the class lock; the context is not used here, so
	 * init must still be called separately.
	 */
	public static synchronized EndUser getInstance(Context context) {
		if (instance == null) {
			instance = new EndUser();
		}
		return instance;
	}

	public void init(Context context) {
		packageName = context.getPackageName();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		orientation = context.getResources().getConfiguration().orientation;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can throw on newer systems or without phone permission; imei then keeps its
		// previous value, which is empty on first use.
		try {
			String id = tm.getDeviceId();
			imei = id == null ? "" : id;
		} catch (Exception e) {
			// 新系统不再给出IMEI
		}
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Prefers the IMEI, then ANDROID_ID, then an empty string.
		deviceId = imei.length() > 0 ? imei : androidId == null ? ""
				: androidId;
		// String.valueOf turns a null operator into "null", which matches no pattern, so all three
		// carrier flags stay false; "46001" would set only the second.
		String operator = String.valueOf(tm.getSimOperator());
		isChinaMobile = operator.matches("4600[027]");
		isChinaUnicom = operator.matches("4600[16]");
		isChinaTelecom = operator.matches("460(03|05|11)");
		NetworkInfo net = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		isWifi = net != null && net.getType() == ConnectivityManager.TYPE_WIFI;
		// LTE sets is4g, the listed older types set is2g, and any other mobile subtype, unknown
		// included, sets is3g; with no active network none of them is set.
		if (net != null && net.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (net.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_LTE:
				is4g = true;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				is2g = true;
				break;
			default:
				is3g = true;
			}
		}
		WifiInfo wifi = ((WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		if (wifi != null) {
			macAddress = String.valueOf(wifi.getMacAddress());
			remoteIp = Formatter.formatIpAddress(wifi.getIpAddress());
		}
		try {
			// Uses only the network provider's last cached fix and requests no new one; with no
			// fix or no permission the coordinates keep their old values.
			Location location = ((LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				coordTime = location.getTime();
			}
		} catch (Exception e) {
			// 没有定位权限
		}
		try {
			userAgent = WebSettings.getDefaultUserAgent(context);
		} catch (Exception e) {
			// If the WebView user agent can't be read, falls back to the JVM http.agent property,
			// or "" when that is unset.
			userAgent = System.getProperty("http.agent", "");
		}
	}
}
