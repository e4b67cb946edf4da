package com.tencent.msdk.myapp.autoupdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MSDK's bridge into the game engine's update observer: each call is kept in calls
 * as a line of its name and arguments, e.g. "OnDownloadAppStateChanged 1 0 msg".
 */
public class WGSaveUpdateObserverNative {
    public static final List<String> calls = new ArrayList<>();

    public static synchronized void OnCheckNeedUpdateInfo(long size, String info, long extraSize, int status, String msg, int forced) {
        calls.add("OnCheckNeedUpdateInfo " + size + " " + info + " " + extraSize + " " + status + " " + msg + " " + forced);
    }

    public static synchronized void OnDownloadAppStateChanged(int code, int errorCode, String msg) {
        calls.add("OnDownloadAppStateChanged " + code + " " + errorCode + " " + msg);
    }

    public static synchronized void OnDownloadAppProgressChanged(long current, long total) {
        calls.add("OnDownloadAppProgressChanged " + current + " " + total);
    }

    public static synchronized void OnDownloadYYBStateChanged(String pkg, int code, int errorCode, String msg) {
        calls.add("OnDownloadYYBStateChanged " + pkg + " " + code + " " + errorCode + " " + msg);
    }

    public static synchronized void OnDownloadYYBProgressChanged(String pkg, long current, long total) {
        calls.add("OnDownloadYYBProgressChanged " + pkg + " " + current + " " + total);
    }
}
