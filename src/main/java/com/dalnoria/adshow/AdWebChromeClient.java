/*
 * Leaves all WebChromeClient behaviour at its defaults; the task argument is not kept.
 */
package com.dalnoria.adshow;

import android.webkit.WebChromeClient;

/**
 * 
 * detail:广告WebView使用的WebChromeClient
 */
final class AdWebChromeClient extends WebChromeClient {

	AdWebChromeClient(AdShowTask task) {

	}

}
