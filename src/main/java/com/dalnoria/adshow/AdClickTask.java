/*
 * Runs on a background thread started by AdTouchListener on a touch release. It asks the provider
 * to build the click link from the press and release coordinates and stores that link in the ad's
 * info. It then dispatches message 104 with status 200, so handleAdClick runs through the owner's
 * handler; exceptions are only printed.
 */
package com.dalnoria.adshow;

import com.dalnoria.api.AdItemInfo;
import com.dalnoria.http.HttpHelper;

/**
 * 
 * detail:广点通跳转
 */
final class AdClickTask implements Runnable {

	AdClickTask(AdTouchListener owner, AdItemInfo adItem, int x, int y,
			HttpHelper adData) {
		this.touchListener = owner;
		this.adItem = adItem;
		this.posX = x;
		this.posY = y;
		this.adData = adData;
	}

	private final AdTouchListener touchListener;
	private final AdItemInfo adItem;
	private final int posX;
	private final int posY;
	private final HttpHelper adData;

	@Override
	public final void run() {
		try {
			// downX and downY come from the ACTION_DOWN event; posX and posY come from the
			// ACTION_UP event.
			String link = touchListener.owner.adHandler.adProvider.buildUrl(adItem,
					touchListener.downX, touchListener.downY, this.posX, this.posY);
			((AdItemInfo) this.adData.getInfo()).setAdLink(link);

			touchListener.owner.adHandler.handler.dispatch(104, 200, adData);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
