package com.dalnoria.adshow;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalnoria.api.HtmlAdInfo;
import com.dalnoria.deviceinfo.ToastHelper;
import com.dalnoria.http.HttpHelper;

/**
 * Builds the HTML ad's WebView and adds it to the controller's container. It is posted through a
 * Handler, so all view work runs on that Handler's looper thread.
 */
final class AdDisplayTask implements Runnable
{
    AdActionHandler controller;
    private final ToastHelper adInfo;
    private final HttpHelper adData;

    AdDisplayTask(AdActionHandler handler, ToastHelper adInfo, HttpHelper adData)
    {
        this.controller = handler;
        this.adInfo = adInfo;
        this.adData = adData;
    }

    @Override
    public final void run()
    {
        try
        {
            // The cast requires info from an adv 140001/40001 response. Any other type throws, and
            // the catch below reports it as a show failure.
            HtmlAdInfo adInfo = (HtmlAdInfo) this.adInfo;
            controller.webView = new WebView(controller.context);
            controller.webView.getSettings().setJavaScriptEnabled(true);
            controller.webView.setWebViewClient(new HtmlAdWebViewClient(this));
            controller.webView.setWebChromeClient(new HtmlAdWebChromeClient(this));
            controller.webView.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Horizontal centering applies to every placement; showType only picks the vertical
            // rule. Any other value adds no vertical rule.
            switch (controller.showType)
            {
                case TOP:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case CENTER:
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    break;
                case BOTTOM:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                default:
                    break;
            }
            controller.webView.setLayoutParams(layoutParams);
            controller.webView.setOnTouchListener(new HtmlAdTouchListener(this, this.adData));
            // An isHtml of 1 means getHtml() holds a URL to load; any other value is loaded as
            // inline markup.
            if (adInfo.getIsHtml() == 1)
            {
                controller.webView.loadUrl(adInfo.getHtml());
            }
            else
            {
                controller.webView.loadDataWithBaseURL(null, adInfo.getHtml(), "text/html", "utf-8", null);
            }
            controller.container.addView(controller.webView);
            // The success callbacks fire as soon as the view is added, before the page has
            // finished loading.
            if (controller.adListener != null)
                {
                controller.adListener.onAdShowSucess();
            }
            if (controller.adCallback != null)
            {
                controller.adCallback.showAdSuccess(adData);
            }
        }
        catch (Exception e)
        {
            if (controller.adListener != null)
            {
                controller.adListener.onAdShowFail();
            }
            if (controller.adCallback != null)
            {
                controller.adCallback.showAdFail();
            }
        }
    }
}
