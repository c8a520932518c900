package com.dalnoria.api;

import android.content.Context;

import com.dalnoria.adshow.AdActionHandler;
import com.dalnoria.config.Urls;
import com.dalnoria.deviceinfo.EndUser;
import com.dalnoria.deviceinfo.ToastHelper;
import com.dalnoria.http.HttpHelper;
import com.dalnoria.zmadapi.AdProvider;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the ad server calls. createAd picks the ad source, createGdtAd fetches one ad for the
 * 140002/40002 path, and buildUrl builds a click link. All of them block on the network, so call
 * them off the UI thread.
 */
public final class AdRequestClient extends AdProvider
{
    private EndUser endUser;
    public static String adKey;
    public static String adIdentity;

    /**
     * Key and identity go into statics shared with AdActionReportTask; each new client overwrites
     * them.
     */
    public AdRequestClient(Context context)
    {
        AdRequestClient.adKey = AdActionHandler.getMetaData(context, "ZMAD_KEY");
        AdRequestClient.adIdentity = AdActionHandler.getMetaData(context, "ZMAD_IDENTITY");
        endUser = EndUser.getInstance(context);
        endUser.init(context);
    }

    @Override
    public final HttpHelper createAd()
    {
        HttpHelper data = null;
        Map<String, String> params = new HashMap<String, String>();

        params.put("key", AdRequestClient.adKey);
        params.put("identity", AdRequestClient.adIdentity);
        params.put("device", AdActionHandler.toJson(endUser).toString());

        try
        {
            String response = HttpHelper.postForm(params, Urls.offerUrl);

            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            // Only status 1 builds data; any other status returns null, so callers must handle
            // null.
            if (status == 1)
            {
                JSONObject objData = jsonObject.getJSONObject("data");
                String msg = jsonObject.getString("message");
                /** 返回的解析参数 */
                String id = objData.getString("id");
                // adv and time arrive as strings. A non-numeric value throws and leads to the
                // fallback below.
                int adv = Integer.parseInt(objData.getString("adv"));
                int time = Integer.parseInt(objData.getString("time"));
                data = new HttpHelper();
                /** 赋值 */
                data.setTime(time);
                data.setId(id);
                data.setAdv(adv);
                /** 返回的实体对象参数 */
                if (adv == 140002 || adv == 40002)
                {
                    JSONObject config = objData.getJSONObject("config");
                    String key = config.getString("key");
                    String sec = config.getString("sec");
                    int type = Integer.parseInt(config.getString("type"));
                    int width = Integer.parseInt(config.getString("width"));
                    int height = Integer.parseInt(config.getString("height"));
                    data.setAppId(key);
                    data.setPosId(sec);
                    data.setPosType(type);
                    data.setWidth(width);
                    data.setHeight(height);
                }
                else if (adv == 140001 || adv == 40001)
                {
                    JSONObject ad = objData.getJSONObject("ad");
                    String text = ad.getString("id");
                    int isHtml = ad.getInt("is_html");
                    String html = ad.getString("html");
                    String action = ad.getString("action");
                    String clickUrl = ad.getString("click_url");
                    JSONObject tracking = ad.getJSONObject("tracking");
                    JSONArray impress = tracking.getJSONArray("impression");
                    JSONArray click = tracking.getJSONArray("click");
                    HtmlAdInfo info = new HtmlAdInfo();
                    info.setText(text);
                    info.setIsHtml(isHtml);
                    info.setClicks(click);
                    info.setImpressions(impress);
                    info.setHtml(html);
                    info.setClickUrl(clickUrl);
                    data.setInfo(info);
                    AdActionHandler.ignore("set baiduAd");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On any error the caller gets an empty HttpHelper with time 30 instead of null; any
            // partly filled data is dropped.
            data = new HttpHelper();
            data.setTime(30);
        }
        return data;
    }

    @Override
    public final AdItemInfo createGdtAd(String appId, String posId, int posType, int width, int height)
    {
        AdItemInfo info = null;
        try
        {
            Map<String, String> param = new HashMap<String, String>();
            param.put("adposcount", "1");
            param.put("count", "1");
            param.put("posid", posId);
            param.put("posw", String.valueOf(width));
            param.put("posh", String.valueOf(height));
            param.put("charset", "utf8");
            param.put("datafmt", "html");
            JSONObject jObject = new JSONObject();
            JSONObject jReq = new JSONObject();
            jReq.put("apiver", "1.4");
            jReq.put("appid", appId);
            jReq.put("c_os", "android");
            jReq.put("muidtype", 1);// android取值为1
            // device is the inherited field. The device id is sent only as an MD5 hash.
            jReq.put("muid", AdActionHandler.md5(device.deviceId));
            // Connection code: wifi 1, 2G 2, 3G 3, 4G 4, else 0. The first true flag wins, so wifi
            // beats mobile.
            jReq.put("conn", device.isWifi ? 1 : (device.is2g ? 2 : (device.is3g ? 3
                    : (device.is4g ? 4 : 0))));
            // Carrier code: isChinaMobile 1, isChinaUnicom 2, isChinaTelecom 3, else 0, checked in
            // that order.
            jReq.put("carrier", (!device.isChinaMobile ? (device.isChinaUnicom ? 2 : (device.isChinaTelecom ? 3 : 0)) : 1));
            jReq.put("c_w", device.screenWidth);
            jReq.put("c_h", device.screenHeight);
            jReq.put("c_device", device.manufacturer + " " + device.model);
            jReq.put("c_pkgname", device.packageName);
            jReq.put("postype", posType);
            jReq.put("c_ori", device.orientation);
            jReq.put("remoteip", device.remoteIp);
            jReq.put("lat", device.latitude);
            jReq.put("lng", device.longitude);
            jReq.put("coordtime", device.coordTime);
            jReq.put("useragent", device.userAgent);
            jReq.put("referer", "");
            jReq.put("c_osver", device.osVersion);
            jReq.put("screen_density", String.valueOf(device.density));
            jObject.put("req", jReq);
            param.put("ext", jObject.toString());// 关键

            String response = HttpHelper.postForm(param, Urls.miUrl);
            JSONObject jsonobject = new JSONObject(response);
            int retCode = jsonobject.getInt("ret");
            int rptCode = jsonobject.getInt("rpt");
            String errorMsg = jsonobject.getString("msg");
            /** 检测返回码 */
            if (retCode != 0)
            {
                throw new Exception("API返回出错。Code: " + retCode + ", msg: " + errorMsg);
            }
            else if (rptCode != 0)
            {
                throw new Exception("API系统异常。Code: " + rptCode + ", msg: " + errorMsg);
            }
            JSONObject posJson = jsonobject.getJSONObject("data").getJSONObject(posId);
            JSONArray jsonarray = posJson.getJSONArray("list");
            // Only the first list entry is used; an empty list throws, and null is returned.
            JSONObject adJson = jsonarray.getJSONObject(0);
            info = new AdItemInfo(adJson);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public final String buildUrl(AdItemInfo info, int dX, int dY, int uX, int uY)
            throws UnsupportedEncodingException, JSONException
    {
        String link = "";
        Map<String, String> queryStr = new HashMap<String, String>();
        queryStr.put("acttype", info.actType);
        JSONObject paramsc = new JSONObject();
        paramsc.put("down_x", dX);
        paramsc.put("down_y", dY);
        paramsc.put("up_x", uX);
        paramsc.put("up_y", uY);
        // s carries the touch coordinates as JSON, e.g.
        // {"down_x":12,"down_y":40,"up_x":12,"up_y":41}.
        queryStr.put("s", paramsc.toString());
        // The query is joined with "&", so redirectUrl must already contain a query string.
        link = info.redirectUrl + "&" + HttpHelper.buildQuery(queryStr);
        // For redirect ads the built link is fetched and replaced by dstlink. clickid is stored on
        // the passed info for later trace reports.
        if (info.isRedirect())
        {
            String res = HttpHelper.fetchBody(link);
            JSONObject json = new JSONObject(res);
            JSONObject infoJSON = json.getJSONObject("data");
            link = infoJSON.getString("dstlink");
            info.clickId = infoJSON.getString("clickid");
        }
        return link;
    }
}
