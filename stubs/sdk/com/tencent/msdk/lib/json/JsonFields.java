package com.tencent.msdk.lib.json;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for MSDK's JSON reader: a missing key throws JSONException. */
public class JsonFields {
    private final JSONObject obj;

    public JsonFields(JSONObject obj) {
        this.obj = obj;
    }

    public String getString(String key) throws JSONException {
        return obj.getString(key);
    }
}
