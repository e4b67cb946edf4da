package com.tencent.msdk.api;

import java.util.Vector;

/** Stand-in for MSDK's login result: flag 0 is success; the platform id is a com.tencent.msdk.c_2 id. */
public class LoginRet {
    public int flag = -1;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public Vector<TokenRet> token = new Vector<>();

    @Override
    public String toString() {
        return "flag: " + flag + "; desc: " + desc + "; platform: " + platform + "; open_id: " + open_id
                + "; pf: " + pf + "; pf_key: " + pf_key + "; token: " + token;
    }
}
