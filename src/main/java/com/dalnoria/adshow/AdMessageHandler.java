package com.dalnoria.adshow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalnoria.deviceinfo.ToastHelper;
import com.dalnoria.handler.AdHandler;
import com.dalnoria.http.HttpHelper;
import com.dalnoria.zmadapi.AdEventListener;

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
                if (status == 200)
                {
                    try
                    {
                        AdActionHandler current = controller;
                        HttpHelper adData = controller.adData;
                        if (current.adCallback != null)
                        {
                            current.adCallback.startShowAd();
                        }
                        ToastHelper adInfo = adData.getInfo();
                        /** 按广告来源选择展示方式 */
                        if (adData.getAdv() != 140002 && adData.getAdv() != 40002)
                        {
                            if (adData.getAdv() == 140001 || adData.getAdv() == 40001)
                            {
                                new Handler().post(new AdDisplayTask(current, adInfo, adData));
                            }
                        }
                        else
                        {
                            new Handler().post(new AdShowTask(current, adInfo, adData));
                        }
                        if (controller.adListener != null)
                        {
                            controller.adListener.onReadyScuess();
                        }
                        if (controller.adCallback != null)
                        {
                            AdEventListener adCallback = controller.adCallback;
                            HttpHelper access = controller.adData;
                            adCallback.requestAdSuccess(controller.adData);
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
                            AdEventListener adCallback = controller.adCallback;
                            HttpHelper access = controller.adData;
                            adCallback.requestAdFail();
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
                        AdEventListener adCallback = controller.adCallback;
                        HttpHelper access = controller.adData;
                        adCallback.requestAdFail();
                    }
                }
                break;
            case 104:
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
