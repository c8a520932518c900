/*
 * Shows one ad by building a fresh WebView on each run. It enables JavaScript, sets the clients, a
 * transparent background and position rules from the show type, and attaches the touch listener.
 * It then loads the HTML snippet, adds the view to the container and reports success to both
 * listeners. Any exception on the way reports failure to both listeners instead, and the view is
 * not added. Because it creates and adds views, it has to run on the UI thread.
 */
package com.dalnoria.adshow;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalnoria.api.AdItemInfo;
import com.dalnoria.deviceinfo.ToastHelper;
import com.dalnoria.http.HttpHelper;

/**
 * 
 * detail:显示广点通
 */
final class AdShowTask implements Runnable {
	final AdActionHandler adHandler;
	private final HttpHelper adData;
	private final ToastHelper adInfo;

	AdShowTask(AdActionHandler owner, ToastHelper info, HttpHelper adData) {
		this.adHandler = owner;
		this.adInfo = info;// 广点通返回的内容对象
		this.adData = adData;
	}

	@Override
	public final void run() {
		try {
			// The previous WebView is not removed here.
			adHandler.webView = new WebView(adHandler.context);
			WebSettings settings = adHandler.webView.getSettings();
			// If the info is not an AdItemInfo, the cast throws and the catch reports show
			// failure.
			AdItemInfo adItem = (AdItemInfo) adInfo;
			settings.setJavaScriptEnabled(true);
			adHandler.webView.setWebViewClient(new AdWebViewClient(this));
			adHandler.webView.setWebChromeClient(new AdWebChromeClient(this));
			adHandler.webView.setBackgroundColor(Color.TRANSPARENT);// 透明
			
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// 水平居中
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			// Every position is also centred horizontally. BOTTOM falls through to default, which
			// adds nothing more.
			switch (adHandler.showType) {
			case TOP:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case CENTER:
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case BOTTOM:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			default:
				break;
			}
			
			adHandler.webView.setLayoutParams( params);
			adHandler.webView.setOnTouchListener(new AdTouchListener(this,adData, adItem));
			String html = adItem.htmlSnippet;
			// With a null base URL, relative links in the snippet have no base to resolve against.
			adHandler.webView.loadDataWithBaseURL(null, html, "text/html",
					"utf-8", null);
			// Success is reported only after the view has been added, so a failing addView reports
			// failure instead.
			adHandler.container.addView(adHandler.webView);
			if (adHandler.adListener != null) {
				adHandler.adListener.onAdShowSucess();
			}
			if (adHandler.adCallback != null) {
				adHandler.adCallback.showAdSuccess(adData);
			}

		} catch (Exception e) {
			if (adHandler.adListener != null) {
				adHandler.adListener.onAdShowFail();
			}
			if (adHandler.adCallback != null) {
				adHandler.adCallback.showAdFail();

			}
		}
	}

}
