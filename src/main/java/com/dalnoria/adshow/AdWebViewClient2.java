package com.dalnoria.adshow;

import android.webkit.WebViewClient;

final class AdWebViewClient2 extends WebViewClient
{
    AdWebViewClient2(AdDisplayTask task2)
    {
    }
}
