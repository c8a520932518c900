/*
 * Global mutable settings and endpoint strings shared by the SDK. Fields are plain statics, so any
 * thread can read or overwrite them.
 */
package com.dalnoria.config;

/**
 * 
 * decription:api的url
 * 
 */
public final class Urls {

	public static boolean debugEnabled = false;

	/**
	 * Default until AdRequestTask replaces it with the time returned for each ad; the unit is not
	 * stated in the code.
	 */
	public static int requestInterval = 50;

	/**
	 * 广告请求
	 */
	public static String miUrl = "http://mi.gdt.qq.com/gdt_mview.fcg";

	/**
	 * 曝光
	 */
	public static String statsUrl = "http://v.gdt.qq.com/gdt_stats.fcg";

	/**
	 * 点击
	 */
	public static String traceUrl = "http://c.gdt.qq.com/gdt_trace_a.fcg";

	public static String offerUrl = "https://sdk.adserver.example/byapi/offer";

	public static String logUrl = "https://sdk.adserver.example/byapi/log";
}
