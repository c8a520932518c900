package com.dalnoria.adshow;

import android.os.Handler;

import com.dalnoria.api.AdEventReporter;
import com.dalnoria.config.Urls;

/**
 * While the view stays attached, each cycle clears the old ad, builds a fresh handler and
 * reporter, starts a request, then waits.
 */
final class AdLoopThread extends Thread
{
    private ZmAdView adView;

    public AdLoopThread(ZmAdView adView)
    {
        super();
        this.adView = adView;
    }

    @Override
    public final void run()
    {
        super.run();
        while (adView.attached)
        {
            /** 清空显示 */
            if (adView.adHandler != null)
            {
                AdActionHandler previous = adView.adHandler;
                // The clear is posted to the main looper because views may only be removed on the
                // UI thread.
                new Handler(previous.context.getMainLooper()).post(new AdViewClearTask(previous));
            }
            /** 初始化广告控制类 */
            adView.adHandler = new AdActionHandler(adView.context, adView, adView.adProvider, adView.showType);
            adView.adCallback = new AdEventReporter(adView.context);/** 初始化 */
            adView.adHandler.adCallback = adView.adCallback;/** 传递回调响应 */
            if (adView.adListener != null)
            {
                adView.adHandler.adListener = adView.adListener;/** 传递 */
            }
            new Thread(new AdRequestTask(adView.adHandler)).start();/** 启动线程进行广告请求 */
            // Sets a floor of 20 seconds. The raised value is written back to the shared static.
            Urls.requestInterval = Urls.requestInterval < 20 ? 20 : Urls.requestInterval;
            int i = 0;
            // The post-increment with <= gives requestInterval + 1 sleeps, e.g. 20 gives about 21
            // seconds per cycle.
            while (i++ <= Urls.requestInterval)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    // An interrupt only ends the current wait early; the outer loop still checks
                    // attached.
                    break;
                }
            }
        }
    }
}
