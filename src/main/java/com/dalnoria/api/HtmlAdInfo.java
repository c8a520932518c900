package com.dalnoria.api;

import com.dalnoria.deviceinfo.ToastHelper;

import org.json.JSONArray;

/**
 * Ad data for the 140001/40001 path: markup or URL, click target, and tracking URL lists. Fields
 * stay null or 0 until createAd sets them.
 */
public final class HtmlAdInfo extends ToastHelper {
	/**
	 * 1 means html is a URL to load; any other value means inline markup.
	 */
	private int isHtml;
	private String html;
	private JSONArray clicks;
	private JSONArray impressions;
	private String clickUrl;

	public final void setIsHtml(int isHtml) {
		this.isHtml = isHtml;
	}

	public final void setImpressions(JSONArray impressions) {
		this.impressions = impressions;
	}

	public final String getHtml() {
		return this.html;
	}

	public final void setHtml(String html) {
		this.html = html;
	}

	public final void setClicks(JSONArray clicks) {
		this.clicks = clicks;
	}

	public final String getClickUrl() {
		return this.clickUrl;
	}

	public final void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public final int getIsHtml() {
		return this.isHtml;
	}

	public final JSONArray getImpressions() {
		return this.impressions;
	}

	public final JSONArray getClicks() {
		return clicks;
	}
}
