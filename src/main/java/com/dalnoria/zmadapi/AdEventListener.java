package com.dalnoria.zmadapi;

import com.dalnoria.http.HttpHelper;

/**
 * 
 * decription:SDK内部的广告事件回调(上报)
 * 
 */
public interface AdEventListener {

	void onReady();

	void onStatusChange(int action, HttpHelper adData);

	boolean canShow(HttpHelper adData);

	void onShow();

	void onShowAd(HttpHelper adData);

	void onClick();

	void onClickAd(HttpHelper adData);

	void onClose();

	void onCloseAd(HttpHelper adData);

	void onError();
}
