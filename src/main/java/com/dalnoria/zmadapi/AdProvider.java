package com.dalnoria.zmadapi;

import android.content.Context;

import com.dalnoria.api.AdItemInfo;
import com.dalnoria.deviceinfo.EndUser;
import com.dalnoria.http.HttpHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 
 * decription:广告来源
 * 
 */
public abstract class AdProvider {

	/**
	 * Stays null until init(Context) runs, so a subclass reading it earlier gets a
	 * NullPointerException.
	 */
	protected EndUser device;

	public void init(Context context) {
		device = EndUser.getInstance(context);
	}

	public abstract HttpHelper createAd();

	public abstract AdItemInfo createGdtAd(String appId, String posId,
			int posType, int width, int height);

	public abstract String buildUrl(AdItemInfo info, int dX, int dY, int uX,
			int uY) throws UnsupportedEncodingException, JSONException;
}
