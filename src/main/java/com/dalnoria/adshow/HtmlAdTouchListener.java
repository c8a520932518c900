package com.dalnoria.adshow;

import android.view.MotionEvent;
import android.view.View;

import com.dalnoria.http.HttpHelper;

final class HtmlAdTouchListener implements View.OnTouchListener
{
    private AdDisplayTask displayTask;
    private final HttpHelper adData;

    HtmlAdTouchListener(AdDisplayTask task, HttpHelper adData)
    {
        this.displayTask = task;
        this.adData = adData;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e)
    {
        boolean ret = false;
        if (e.getAction() == MotionEvent.ACTION_UP)
        {
            ret = true;
            // Only ACTION_UP dispatches, so a down-up tap reports once; other actions return false
            // and the view still handles them.
            displayTask.controller.handler.dispatch(104, 200, adData);
        }
        return ret;
    }
}
