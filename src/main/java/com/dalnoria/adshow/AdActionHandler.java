/*
 * Holds the state that one ad view shares with its worker tasks, and acts on ad clicks. That state
 * is the context, the container, the provider, the message handler, the current WebView, the two
 * listeners and any running APK download. A click goes through handleAdClick, which notifies the
 * listeners and then, by adv code, either opens a link, installs an APK already on disk, or starts
 * one download task. Static helpers read manifest meta-data, hash strings, reflect objects into
 * JSON and launch view or install intents.
 */
package com.dalnoria.adshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dalnoria.api.AdItemInfo;
import com.dalnoria.api.HtmlAdInfo;
import com.dalnoria.handler.AdHandler;
import com.dalnoria.config.StoragePaths;
import com.dalnoria.deviceinfo.ToastHelper;
import com.dalnoria.entity.ZmAdShowType;
import com.dalnoria.http.HttpHelper;
import com.dalnoria.zmadapi.AdEventListener;
import com.dalnoria.zmadapi.AdProvider;
import com.dalnoria.zmadapi.ApkDownloadTask;
import com.dalnoria.zmadapi.ZmAdListen;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * detail:处理广告点击;打开链接或下载应用
 */
@SuppressLint("JavascriptInterface")
public class AdActionHandler {

	HttpHelper adData;
	ZmAdShowType showType;
	Context context;
	ViewGroup container;
	AdProvider adProvider;
	/**
	 * Target of the dispatch calls made by AdRequestTask, AdClickTask and AdTouchListener; it is
	 * built on the main looper.
	 */
	AdHandler handler;
	/**
	 * Replaced by AdShowTask each time it shows an ad.
	 */
	WebView webView;
	AdEventListener adCallback;
	ZmAdListen adListener;
	/**
	 * While non-null, a further redirect click only shows a toast and returns, so at most one
	 * download is started through this handler.
	 */
	private ApkDownloadTask downloadTask;

	/**
	 * @param ctx
	 * @param container
	 *            广告容器
	 * @param adProvider
	 * @param showType
	 */

	public AdActionHandler(Context ctx, ZmAdView container,
			AdProvider adProvider, ZmAdShowType showType) {
		this.context = ctx;
		this.container = container;
		this.adProvider = adProvider;
		this.showType = showType;
		// The handler is given the main looper, so messages dispatched from the request and click
		// threads are handled there rather than on those threads.
		handler = new AdMessageHandler(this, ctx.getMainLooper());
	}

	/**
	 * @param context
	 */

	public static WindowManager getWindowManager(Context context) {
		// A null context gives null instead of throwing.
		if (context == null) {
			return null;
		}
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public static String getMetaData(Context context, String key) {
		// The empty string is returned when there is no meta-data bundle, when the key is absent,
		// or when any Throwable is caught. Non-string values come back through toString, so an
		// integer entry 5 gives "5".
		String value = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo;
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (null == metaData) {
				return value;
			}
			Object object = metaData.get(key);
			if (null != object) {
				value = object.toString();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Each byte is masked to 0..255 and padded to two hex digits, so 0x0A gives "0a" and -1 gives
	 * "ff". The result is always 32 lowercase characters; the input is encoded as UTF-8.
	 */
	public static String md5(String content)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(content.getBytes("UTF-8"));
		byte[] m = md5.digest();
		StringBuilder sb = new StringBuilder(m.length << 1);
		for (byte b : m) {
			int i = b & 0xFF;
			if (i < 0x10) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(i));
		}
		return sb.toString();
	}

	/**
	 * 
	 * decription:将实体类转换为json
	 * 
	 * @param parmas
	 *            object
	 * @return JSONObject
	 */
	public static JSONObject toJson(Object parmas) {
		try {
			JSONObject json = new JSONObject();
			Class cls = parmas.getClass();
			// Only fields declared on the runtime class are read, not inherited ones.
			Field[] fields = cls.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				f.setAccessible(true);
				Object obj = f.get(parmas);
				String key = f.getName();
				// The type text is "int" for primitives or "class java.lang.String" style for
				// classes, and it is matched by suffix. Fields of any other type are skipped.
				String type = f.getType() + "";

				if (type.endsWith("String")) {
					json.put(key, (String) obj);
				} else if (type.endsWith("int") || type.endsWith("Integer")) {
					json.put(key, (Integer) obj);
				} else if (type.endsWith("boolean") || type.endsWith("Boolean")) {
					json.put(key, (Boolean) obj);
				} else if (type.endsWith("long") || type.endsWith("Long")) {
					json.put(key, (Long) obj);
				} else if (type.endsWith("double") || type.endsWith("Double")) {
					json.put(key, (Double) obj);
				} else if (type.endsWith("List")) {
					JSONArray array = new JSONArray();
					List list = (List) obj;
					for (int s = 0; s < list.size(); s++) {
						Object o = list.get(s);
						JSONObject po = toJson(o);
						array.put(po);
					}
					json.put(key, array);
				}

			}
			// Any exception, for example a null argument or a null list field, makes the method
			// return null.
			return json;
		} catch (Exception e) {

		}

		return null;

	}

	/**
	 * 
	 * decription:安装APK
	 */
	public static boolean installApk(Context c, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		c.startActivity(intent);
		// Always true; a failing startActivity throws instead of returning false.
		return true;
	}

	/**
	 * 
	 * @param context
	 * @param url
	 *            decription:打开链接
	 */
	private static void openUrl(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(localIntent);
	}

	public final void handleAdClick(HttpHelper data) {
		// Disabled data is ignored entirely, listeners included.
		if (data.isEnabled()) {
			if (adCallback != null) {
				adCallback.startActiveAd(data);
			}
			if (adListener != null) {
				adListener.onAdClick();
			}
			// Codes 140002 and 40002 carry an AdItemInfo, and codes 140001 and 40001 carry an
			// HtmlAdInfo. Other codes only reach the listeners.
			if ((data.getAdv() == 140002 || data.getAdv() == 40002)) {
				AdItemInfo adItemInfo = (AdItemInfo) data.getInfo();
				boolean isRedirect = adItemInfo.isRedirect();
				String url = adItemInfo.getAdLink();

				if (isRedirect) {
					if (downloadTask != null) {
						ToastHelper.showShortToast(context, "当前应用已处于下载当中。");
						return;
					}
					// The file name depends only on the URL, so a repeated click on the same link
					// finds the earlier file and installs it without downloading again.
					String apkFileName = StoragePaths.storageDir
							+ md5Hex(url);
					if (new File(apkFileName).exists()) {
						installApk(context, new File(apkFileName));
						return;
					}
					downloadTask = new ApkDownloadTask(context, data,
							apkFileName, this, adCallback, adListener);
					downloadTask.execute(url);
				} else {
					// A failing openUrl is reported through activeAdFail. The HTML branch below
					// has no such catch.
					try {
						openUrl(context, url);
						if (adCallback != null) {
							adCallback.activeAdSuccess(data);
						}
					} catch (Exception e) {
						if (adCallback != null) {
							adCallback.activeAdFail();
						}
					}
				}
			} else if ((data.getAdv() == 140001 || data.getAdv() == 40001)) {
				HtmlAdInfo info = (HtmlAdInfo) data.getInfo();
				String url = info.getClickUrl();
				openUrl(context, url);
			}
		}
	}

	/**
	 * 
	 * decription:MD5摘要
	 * 
	 * @param message
	 * @return
	 */
	private static String md5Hex(String message) {

		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Unlike md5, this hashes with the platform default charset. Adding 0x100 and dropping the
		// first character pads each byte: 0x0A becomes "10a", which gives "0a".
		byte[] d = md5.digest(message.getBytes());
		String shaHex = "";
		for (int i = 0; i < d.length; i++)
			shaHex += Integer.toString((d[i] & 0xFF) + 0x100, 16)
					.substring(1);
		return shaHex;

	}

	public static void ignore(String str) {
	}
}
