package com.dalnoria.adshow;

import android.webkit.WebChromeClient;

final class AdWebChromeClient2 extends WebChromeClient
{
    AdWebChromeClient2(AdDisplayTask task2)
    {
    }
}
