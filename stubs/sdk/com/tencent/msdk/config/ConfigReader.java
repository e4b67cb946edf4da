package com.tencent.msdk.config;

import android.content.Context;

/** Stand-in for MSDK's config lookup: a key of the app's msdkconfig.ini, or null. */
public class ConfigReader {
    public static String readValue(Context context, String key) {
        return ConfigUtil.readValue(context, ConfigUtil.CONFIG_NAME, key);
    }
}
