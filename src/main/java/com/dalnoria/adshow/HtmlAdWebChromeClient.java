package com.dalnoria.adshow;

import android.webkit.WebChromeClient;

/**
 * Overrides nothing, so the WebView gets stock WebChromeClient behaviour.
 */
final class HtmlAdWebChromeClient extends WebChromeClient
{
    HtmlAdWebChromeClient(AdDisplayTask task)
    {
    }
}
