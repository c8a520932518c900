/*
 * Leaves all WebViewClient behaviour at its defaults; the task argument is not kept.
 */
package com.dalnoria.adshow;

import android.webkit.WebViewClient;

/**
 * 
 * detail:广告WebView使用的WebViewClient
 */
final class AdWebViewClient extends WebViewClient {

	AdWebViewClient(AdShowTask task) {

	}
}
