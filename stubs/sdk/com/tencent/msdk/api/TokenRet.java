package com.tencent.msdk.api;

/** Stand-in for MSDK's token: its type (QQ 1 access, 2 pay; WeChat 3 access, 5 refresh), value and expiry (seconds). */
public class TokenRet {
    public int type;
    public String value;
    public long expiration;

    public TokenRet(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }

    @Override
    public String toString() {
        return "type: " + type + "; value: " + value + "; expiration: " + expiration;
    }
}
