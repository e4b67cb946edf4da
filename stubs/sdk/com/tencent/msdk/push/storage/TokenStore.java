package com.tencent.msdk.push.storage;

/** Stand-in for MSDK's push token store: the device token the XG stand-in gives on registration. */
public class TokenStore {
    private static volatile String token = "";

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }
}
