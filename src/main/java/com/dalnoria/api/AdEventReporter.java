package com.dalnoria.api;

import android.content.Context;

import com.dalnoria.adshow.AdActionHandler;
import com.dalnoria.http.HttpHelper;
import com.dalnoria.zmadapi.AdEventListener;

import org.json.JSONObject;

/**
 * Turns ad lifecycle events into background reports chosen by adv. 140002/40002 use the log and
 * trace endpoints; 140001/40001 hit the ad's own tracking URLs. Each report starts a new Thread,
 * so these calls return at once.
 */
public final class AdEventReporter implements AdEventListener
{
    Context context;

    public AdEventReporter(Context context)
    {
        this.context = context;
    }

    /**
     * Returns 500 when the response is null, is not JSON, or lacks an integer "status".
     */
    public static int parseStatus(String jsonString)
    {
        int status = 500;
        try
        {
            JSONObject jsonObject = new JSONObject(jsonString);
            status = jsonObject.getInt("status");
        }
        catch (Exception e)
        {
        }
        return status;
    }

    private void startActionReport(int action, HttpHelper adData)
    {
        new Thread(new AdActionReportTask(this, adData, action)).start();
    }

    private void startClickReport(int pointAction, HttpHelper adData)
    {
        new Thread(new AdClickReportTask(this, adData, pointAction)).start();
    }

    private void startCallbackReport(int pointAction, HttpHelper adData)
    {
        new Thread(new AdCallbackReportTask(this, adData, pointAction)).start();
    }

    @Override
    public final void startRequestAd()
    {
        AdActionHandler.ignore("startRequestAd");
    }

    @Override
    public final void onStatusChange(int action, HttpHelper adData)
    {
        AdActionHandler.ignore("reportDownLoadState,action:" + action);
        // Actions 5, 6, 7 map to log types 201, 203, 202, so 6 is install finish and 7 is download
        // finish. Only 140002/40002 also send a trace report.
        switch (adData.getAdv())
        {
            case 140002:
            case 40002:
                switch (action)
                {
                    case 5:
                        startActionReport(201, adData);
                        startClickReport(action, adData);
                        break;
                    case 6:
                        startActionReport(203, adData);
                        startClickReport(action, adData);
                        break;
                    case 7:
                        startActionReport(202, adData);
                        startClickReport(action, adData);
                    default:
                        break;
                }
                break;
            case 140001:
            case 40001:
                switch (action)
                {
                    case 5:
                        startActionReport(201, adData);
                        break;
                    case 6:
                        startActionReport(203, adData);
                        break;
                    case 7:
                        startActionReport(202, adData);
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean startActiveAd(HttpHelper adData)
    {
        AdActionHandler.ignore("startActiveAd");
        // Clicks on 140002/40002 log click_open; clicks on 140001/40001 fire the ad's click
        // tracking URLs.
        switch (adData.getAdv())
        {
            case 40002:
            case 140002:
                startActionReport(103, adData);
                break;
            case 140001:
            case 40001:
                startCallbackReport(2005, adData);
                break;
            default:
                break;
        }
        // Always returns false.
        return false;
    }

    @Override
    public final void startShowAd()
    {
        AdActionHandler.ignore("startShowAd");
    }

    @Override
    public final void requestAdSuccess(HttpHelper adData)
    {
        AdActionHandler.ignore("requestAdSuccess");
        switch (adData.getAdv())
        {
            case 40002:
            case 140002:
                startActionReport(101, adData);
                break;
            case 140001:
            case 40001:
                // A successful request on 140001/40001 reports nothing.
                break;
            default:
                break;
        }
    }

    @Override
    public final void requestAdFail()
    {
        AdActionHandler.ignore("requestAdFail");
    }

    @Override
    public final void showAdSuccess(HttpHelper adData)
    {
        AdActionHandler.ignore("showAdSuccess");
        switch (adData.getAdv())
        {
            case 40002:
            case 140002:
                // The impression log and the 1001 view count run on separate threads with no order
                // between them.
                startActionReport(102, adData);
                startClickReport(1001, adData);
                break;
            case 140001:
            case 40001:
                startCallbackReport(2001, adData);
                break;
            default:
                break;
        }
    }

    @Override
    public final void showAdFail()
    {
        AdActionHandler.ignore("showAdFail");
    }

    @Override
    public final void activeAdSuccess(HttpHelper adData)
    {
        AdActionHandler.ignore("activeAdSuccess");
        // Every branch is empty; only the log call has an effect.
        switch (adData.getAdv())
        {
            case 40002:
            case 140002:
                break;
            case 140001:
            case 40001:
                break;
            default:
                break;
        }
    }

    @Override
    public final void activeAdFail()
    {
        AdActionHandler.ignore("activeAdFail");
    }
}
