/*
 * Holds app identification strings and serialises them, together with a fixed android OS name,
 * into a JSON object.
 */
package com.tencent.msdk.request;

import com.tencent.msdk.common.json.MsdkJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoBuilder {



    /**
     * These defaults let toJson run before setAppInfo has been called.
     */
    protected String appId = "";
    protected String channel = "";
    protected String offerId = "";
    protected String platform = "";
    protected String osName = "android";

    public void setAppInfo(String _appid, String _channel, String _offerid, String _platform ){
        appId = _appid;
        channel = _channel;
        offerId = _offerid;
        platform = _platform;
    }

    protected JSONObject toJson(){

        JSONObject obj = new MsdkJSONObject();

        try {
        obj.put("appid", appId);
        obj.put("channel", channel);
        obj.put("offerid", offerId);
        obj.put("platform", platform);
        obj.put("os", osName);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return obj;
    }
}
