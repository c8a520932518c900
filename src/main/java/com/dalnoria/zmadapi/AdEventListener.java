package com.dalnoria.zmadapi;

import com.dalnoria.http.HttpHelper;

/**
 * 
 * decription:SDK内部的广告事件回调(上报)
 * 
 */
public interface AdEventListener {

	/**
	 * The start and fail callbacks carry no ad record; the others receive the HttpHelper they
	 * concern.
	 */
	void startRequestAd();

	void onStatusChange(int action, HttpHelper adData);

	boolean startActiveAd(HttpHelper adData);

	void startShowAd();

	void requestAdSuccess(HttpHelper adData);

	void requestAdFail();

	void showAdSuccess(HttpHelper adData);

	void showAdFail();

	void activeAdSuccess(HttpHelper adData);

	void activeAdFail();
}
