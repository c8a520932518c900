/*
 * Callbacks through which the ad view reports the request, readiness, display result and click to
 * the host.
 */
package com.dalnoria.zmadapi;

/**
 * 
 * decription:宿主应用的广告状态监听
 * 
 */
public interface ZmAdListen {

	void onRequest();

	void onReadyScuess();

	void onAdShowSucess();

	void onAdShowFail();

	void onAdClick();
}
