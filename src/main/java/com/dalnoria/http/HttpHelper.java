package com.dalnoria.http;

import android.util.Log;

import com.dalnoria.deviceinfo.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 
 * decription:一条广告的数据(服务器返回),以及HTTP请求
 * 
 */
public final class HttpHelper {

	/** 广告id */
	private String id;
	/** 广告来源adv */
	private int adv;
	/** 下次请求的间隔(秒) */
	private int time;
	/** 广点通appid */
	private String appId;
	/** 广点通posid */
	private String posId;
	/** 广告位类型 */
	private int posType;
	/** 广告位宽 */
	private int width;
	/** 广告位高 */
	private int height;
	/** 广告内容 */
	private ToastHelper info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getAdv() {
		return adv;
	}

	public void setAdv(int adv) {
		this.adv = adv;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPosId() {
		return posId;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public int getPosType() {
		return posType;
	}

	public void setPosType(int posType) {
		this.posType = posType;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public ToastHelper getInfo() {
		return info;
	}

	public void setInfo(ToastHelper info) {
		this.info = info;
	}

	/** 有广告内容才能展示和点击 */
	public boolean isEnabled() {
		return info != null;
	}

	/**
	 * Joins every entry as key=value with &, both UTF-8 form-encoded, in the map's iteration
	 * order. A null key or value is sent as the text null, and an empty map gives "". Example:
	 * {a=1, b=x y} gives a=1&b=x+y.
	 */
	public static String buildQuery(Map params)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Object key : params.keySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(String.valueOf(key), "UTF-8"))
					.append('=').append(URLEncoder.encode(
							String.valueOf(params.get(key)), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * 
	 * decription:POST表单,返回内容;网络出错返回null
	 */
	public static String postForm(Map params, String url)
			throws UnsupportedEncodingException {
		// Encoding runs before the try, so an encoding failure is thrown while network failures
		// return null.
		byte[] form = buildQuery(params).getBytes("UTF-8");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form);
			// The form must be written and closed before readBody asks for the response.
			out.close();
			return readBody(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 
	 * decription:GET,返回内容;网络出错返回null
	 */
	public static String fetchBody(String url) {
		try {
			return readBody((HttpURLConnection) new URL(url).openConnection());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 
	 * decription:GET,返回状态码
	 */
	public static int getStatusCode(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		// A 4xx or 5xx status is returned here, not thrown; only a failed connection throws.
		int code = conn.getResponseCode();
		conn.disconnect();
		return code;
	}

	/**
	 * 
	 * decription:带参数GET,返回状态码;与期望的不同时记录
	 */
	public static int verifyGet(Map params, String url, int expectedCode)
			throws IOException {
		int code = getStatusCode(url + (url.contains("?") ? "&" : "?")
				+ buildQuery(params));
		if (code != expectedCode) {
			Log.w("HttpHelper", url + " : " + code + " != " + expectedCode);
		}
		return code;
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		// getInputStream throws for status 400 or above, so callers of postForm and fetchBody get
		// null for such replies.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
