package com.dalnoria.api;

import com.dalnoria.config.Urls;
import com.dalnoria.deviceinfo.EndUser;
import com.dalnoria.http.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts one event to Urls.logUrl on its own thread; actionType picks the "type" value sent.
 */
final class AdActionReportTask implements Runnable {
	private AdEventReporter reporter;
	private final HttpHelper adData;
	private final int actionType;

	AdActionReportTask(AdEventReporter reporter, HttpHelper adData,
			int actionType) {
		this.reporter = reporter;
		this.adData = adData;
		this.actionType = actionType;
	}

	@Override
	public final void run() {
		EndUser endUser = EndUser.getInstance(reporter.context);

		Map params = new HashMap();
		params.put("id", adData.getId());
		params.put("key", AdRequestClient.adKey);
		params.put("identity", AdRequestClient.adIdentity);
		params.put("adv", adData.getAdv());
		params.put("ad_id", adData.getInfo().getText());
		params.put("device", endUser.imei);
		params.put("mac", endUser.macAddress);

		String paramsTipString = "";
		// 101 request, 102 impression, 103 click_open, 201/202/203 download start, download
		// finish, install finish. Any other code sends an empty type.
		switch (actionType) {
		case 101:
			paramsTipString = "request";
			break;
		case 102:
			// Only impressions attach the raw ad JSON, and this cast requires an AdItemInfo. Only
			// UnsupportedEncodingException is caught here.
			params.put("ad", ((AdItemInfo) adData.getInfo()).adJson);
			paramsTipString = "impression";
			break;
		case 103:
			paramsTipString = "click_open";
			break;
		case 201:
			paramsTipString = "download_start";
			break;
		case 202:
			paramsTipString = "download_finish";
			break;
		case 203:
			paramsTipString = "install_finish";
			break;
		default:
			break;
		}
		params.put("type", paramsTipString);
		/** 上报结果处理 */
		try {
			String response = HttpHelper.postForm(params, Urls.logUrl);
			int status = AdEventReporter.parseStatus(response);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
