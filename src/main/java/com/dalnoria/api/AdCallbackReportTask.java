package com.dalnoria.api;

import com.dalnoria.adshow.AdActionHandler;
import com.dalnoria.http.HttpHelper;

import org.json.JSONArray;

/**
 * Hits the ad's own tracking URLs: 2001 every impression URL, 2005 every click URL. Any failure
 * stops the rest of the list.
 */
final class AdCallbackReportTask implements Runnable {
	private final HttpHelper adData;
	private final int actionId;

	AdCallbackReportTask(AdEventReporter reporter, HttpHelper adData,
			int actionId) {
		this.adData = adData;
		this.actionId = actionId;
	}

	@Override
	public final void run() {
		try {
			HtmlAdInfo adInfo = (HtmlAdInfo) adData.getInfo();
			int returnStatus = 0;
			switch (actionId) {
			case 2001:
				/** 展示回调常规 */
				JSONArray impressions = adInfo.getImpressions();
				for (int i = 0; i < impressions.length(); i++) {
					String url = impressions.getString(i);
					// Each call overwrites returnStatus, so only the last URL's status is kept.
					returnStatus = HttpHelper.getStatusCode(url);
				}
				break;
			case 2005:
				/** 点击回调特殊 */
				JSONArray clicks = adInfo.getClicks();
				for (int i = 0; i < clicks.length(); i++) {
					String click = clicks.getString(i);
					returnStatus = HttpHelper.getStatusCode(click);
					AdActionHandler.ignore("click return code:" + returnStatus);
				}
				break;
			default:
				/** 不存在普通动作 */
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
