/*
 * Tracks touches on the ad WebView. A press records its coordinates, and a release on enabled data
 * starts the click. For adv codes 140002 and 40002, the release starts an AdClickTask thread that
 * builds the link from both points; for other codes it dispatches message 104 directly.
 */
package com.dalnoria.adshow;

import android.view.MotionEvent;
import android.view.View;

import com.dalnoria.api.AdItemInfo;
import com.dalnoria.http.HttpHelper;

/**
 * 
 * detail:广告WebView的OnTouchListener
 */
final class AdTouchListener implements View.OnTouchListener {
	private final HttpHelper adData;
	private final AdItemInfo adItem;

	AdTouchListener(AdShowTask owner, HttpHelper adData, AdItemInfo adItem) {
		this.owner = owner;
		this.adData = adData;
		this.adItem = adItem;
		this.downX = 0;
		this.downY = 0;
	}

	AdShowTask owner;
	protected int downX;
	protected int downY;

	@Override
	public final boolean onTouch(View view, MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// Always returns false, so the WebView still receives and handles every event itself.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = x;
			this.downY = y;
		
			break;

		case MotionEvent.ACTION_UP:
			if (!this.adData.isEnabled()) {
				return false;
			}
			// Building the link is done off the UI thread for these codes. Other codes already
			// hold their click URL.
			if ((adData.getAdv() == 140002)
					|| (adData.getAdv() == 40002))
				new Thread(new AdClickTask(this, this.adItem, x, y,
						this.adData)).start();
			else {
				owner.adHandler.handler.dispatch(104, 200, adData);
			}
			break;
		default:
			break;
		}
		return false;
	}

}
