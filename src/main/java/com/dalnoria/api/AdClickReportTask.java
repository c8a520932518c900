package com.dalnoria.api;

import com.dalnoria.config.Urls;
import com.dalnoria.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one GET: ids 5, 6, 7 and any other id go to Urls.traceUrl expecting 200; 1001 goes to
 * Urls.statsUrl.
 */
final class AdClickReportTask implements Runnable {
	private final HttpHelper adData;
	private final int actionId;

	AdClickReportTask(AdEventReporter reporter, HttpHelper adData, int actionId) {
		this.adData = adData;
		this.actionId = actionId;
	}

	@Override
	public final void run() {
		try {
			AdItemInfo info = (AdItemInfo) adData.getInfo();
			Map<String, String> param = new HashMap<String, String>();
			switch (actionId) {
			case 5:
				param.put("actionid", String.valueOf(actionId));
				break;
			case 6:
				param.put("actionid", String.valueOf(actionId));
				break;
			case 7:
				param.put("actionid", String.valueOf(actionId));
				break;
			// A view count of one is sent and 204 is expected. It returns before the trace
			// parameters are added.
			case 1001:
				param.put("count", "1");
				param.put("viewid0", info.getText());
				HttpHelper.verifyGet(param, Urls.statsUrl, 204);
				return;
			default:
				break;
			}
			/** 追踪上报 */
			param.put("targettype", "6");
			param.put("targetid", info.targetId);
			// clickId is only filled in by buildUrl for redirect ads; otherwise it stays "".
			param.put("clickid", info.clickId);
			HttpHelper.verifyGet(param, Urls.traceUrl, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
