package com.tencent.tmselfupdatesdk;

import android.app.Application;

/**
 * Stand-in for the app store's self-update SDK. The check answers "no update" unless a test's own
 * offerUpdate(info) offered one. Starting a download of the offered update reports DOWNLOADING,
 * progress in four steps to its size, then DONE; with nothing offered it reports FAILED. Cancel
 * reports CANCELLED (and stops a download under way). b() is the last state reported.
 * Nothing is answered before init.
 */
public class b {
    public static final int IDLE = 0;
    public static final int DOWNLOADING = 1;
    public static final int DONE = 2;
    public static final int CANCELLED = 3;
    public static final int FAILED = 4;
    private static final b instance = new b();
    public String appId;
    public boolean autoInstall;
    private a_2 appListener;
    private com.tencent.tmselfupdatesdk.a.a_2 offered;
    private int state = IDLE;

    public static b a() {
        return instance;
    }

    public synchronized void a(Application application, String appId, a_2 appListener, c yybListener, Object extra) {
        this.appId = appId;
        this.appListener = appListener;
    }

    public synchronized void a(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    /** A test's call: the store now has this update (null: none). */
    public synchronized void offerUpdate(com.tencent.tmselfupdatesdk.a.a_2 info) {
        offered = info;
    }

    public synchronized int b() {
        return state;
    }

    public synchronized void c() {
        if (appListener != null) {
            report(CANCELLED, 0, "cancelled");
        }
    }

    public synchronized void d() {
        if (appListener == null) {
            return;
        }
        if (offered == null) {
            report(FAILED, 1, "no update to download");
            return;
        }
        report(DOWNLOADING, 0, "downloading");
        long total = offered.c();
        for (int step = 1; step <= 4 && state == DOWNLOADING; step++) {
            appListener.a(total * step / 4, total);
        }
        if (state == DOWNLOADING) {
            report(DONE, 0, "done");
        }
    }

    public synchronized void e() {
        if (appListener != null) {
            appListener.a(offered != null ? offered
                    : new com.tencent.tmselfupdatesdk.a.a_2(com.tencent.tmselfupdatesdk.a.a_2.NO_UPDATE, 0, 0, 0, "", "no update"));
        }
    }

    private void report(int newState, int errorCode, String msg) {
        state = newState;
        appListener.a(newState, errorCode, msg);
    }
}
