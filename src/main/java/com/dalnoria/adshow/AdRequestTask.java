/*
 * Fetches one ad on a worker thread. It notifies both listeners, takes the data from the provider
 * and, for adv codes 140002 and 40002, builds the item info from the app id, position id, position
 * type and size. It then dispatches message 102 with status 200 and the data, or with status 500
 * and null when there is no info.
 */
package com.dalnoria.adshow;

import com.dalnoria.api.AdItemInfo;
import com.dalnoria.config.Urls;
import com.dalnoria.http.HttpHelper;

/**
 * 
 * detail:请求广点通页面任务
 */
final class AdRequestTask implements Runnable {
	private AdActionHandler owner;

	AdRequestTask(AdActionHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.adCallback != null) {
			owner.adCallback.startRequestAd();
		}
		if (owner.adListener != null) {
			owner.adListener.onRequest();
		}
		HttpHelper data = this.owner.adProvider.createAd();
		// Overwrites the global interval with the value returned for this ad.
		Urls.requestInterval = data.getTime();
		if ((data.getAdv() == 140002) || (data.getAdv() == 40002)) {
			AdItemInfo info = this.owner.adProvider.createGdtAd(
					data.getAppId(), data.getPosId(), data.getPosType(),
					data.getWidth(), data.getHeight());
			data.setInfo(info);
		}
		if (data.getInfo() != null)
			this.owner.handler.dispatch(102, 200, data);
		else
			this.owner.handler.dispatch(102, 500, null);
	}
}
