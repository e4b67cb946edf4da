package com.tencent.msdk.push;

import android.content.Context;

import com.tencent.msdk.Singleton;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MSDK's own push: each register call is kept in registrations as "appId account". */
public class MsdkPush {
    public static final Singleton SINGLETON = new Singleton() {
        @Override
        protected Object create() {
            return new MsdkPush();
        }
    };
    public final List<String> registrations = new ArrayList<>();

    public synchronized void register(Context context, String appId, String account) {
        registrations.add(appId + " " + account);
    }
}
