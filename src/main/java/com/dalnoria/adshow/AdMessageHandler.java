package com.dalnoria.adshow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalnoria.deviceinfo.ToastHelper;
import com.dalnoria.handler.AdHandler;
import com.dalnoria.http.HttpHelper;

/**
 * Runs on the given looper and routes results to the controller: what 102 carries a request result
 * with its status in arg1, and what 104 carries a clicked ad.
 */
final class AdMessageHandler extends AdHandler
{
    private AdActionHandler controller;

    public AdMessageHandler(AdActionHandler handler, Looper looper)
    {
        super(looper);
        controller = handler;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        int status = msg.arg1;
        switch (msg.what)
        {
            case 102:
                controller.adData = (HttpHelper) msg.obj;
                // Only a status of 200 goes on to display; any other status is reported as a show
                // failure and a request failure.
                if (status == 200)
                {
                    try
                    {
                        HttpHelper adData = controller.adData;
                        if (controller.adCallback != null)
                        {
                            controller.adCallback.startShowAd();
                        }
                        ToastHelper adInfo = adData.getInfo();
                        /** 按广告来源选择展示方式 */
                        if (adData.getAdv() != 140002 && adData.getAdv() != 40002)
                        {
                            if (adData.getAdv() == 140001 || adData.getAdv() == 40001)
                            {
                                // new Handler() binds to this thread's looper, so the display task
                                // runs after this message returns, on the same thread.
                                new Handler().post(new AdDisplayTask(controller, adInfo, adData));
                            }
                        }
                        else
                        {
                            new Handler().post(new AdShowTask(controller, adInfo, adData));
                        }
                        if (controller.adListener != null)
                        {
                            controller.adListener.onReadyScuess();
                        }
                        if (controller.adCallback != null)
                        {
                            controller.adCallback.requestAdSuccess(controller.adData);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        if (controller.adListener != null)
                        {
                            controller.adListener.onReadyScuess();
                        }
                        if (controller.adCallback != null)
                        {
                            controller.adCallback.requestAdFail();
                        }
                    }
                }
                else
                {
                    if (controller.adListener != null)
                    {
                        controller.adListener.onAdShowFail();
                    }
                    if (controller.adCallback != null)
                    {
                        controller.adCallback.requestAdFail();
                    }
                }
                break;
            case 104:
                // Click errors are printed and swallowed so the looper keeps handling later
                // messages.
                try
                {
                    controller.adData = (HttpHelper) msg.obj;
                    controller.handleAdClick(controller.adData);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
