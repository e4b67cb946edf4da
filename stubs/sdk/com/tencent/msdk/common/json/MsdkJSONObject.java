package com.tencent.msdk.common.json;

import org.json.JSONObject;

/** Stand-in for MSDK's JSON object: a plain JSONObject. */
public class MsdkJSONObject extends JSONObject {
}
