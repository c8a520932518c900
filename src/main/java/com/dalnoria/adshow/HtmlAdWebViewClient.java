package com.dalnoria.adshow;

import android.webkit.WebViewClient;

/**
 * Overrides nothing; once set, the WebView loads clicked links itself.
 */
final class HtmlAdWebViewClient extends WebViewClient
{
    HtmlAdWebViewClient(AdDisplayTask task)
    {
    }
}
