package com.tencent.tmselfupdatesdk;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Stand-in for the app store's self-update SDK. The check answers "no update" unless a test's own
 * offerUpdate(info) offered one. Starting a download of the offered update, on a device without
 * the store app (YYB_PACKAGE is not in the package manager), first fetches the store app: the YYB
 * listener gets DOWNLOADING, progress in four steps to YYB_SIZE, then DONE, with the store app's
 * package name. Then the app listener gets DOWNLOADING, progress in four steps to the update's
 * size, then DONE; with nothing offered it reports FAILED and fetches nothing. Cancel, only while
 * a download is under way, stops it and reports CANCELLED to that download's listener; otherwise
 * it reports nothing. b() is the last state reported for the update.
 * Nothing is answered before init.
 */
public class b {
    public static final int IDLE = 0;
    public static final int DOWNLOADING = 1;
    public static final int DONE = 2;
    public static final int CANCELLED = 3;
    public static final int FAILED = 4;
    public static final String YYB_PACKAGE = "com.tencent.android.qqdownloader";
    public static final long YYB_SIZE = 8000000;
    private static final b instance = new b();
    public String appId;
    public boolean autoInstall;
    private Application application;
    private a_2 appListener;
    private c yybListener;
    private com.tencent.tmselfupdatesdk.a.a_2 offered;
    private int state = IDLE;
    private int yybState = IDLE;

    public static b a() {
        return instance;
    }

    public synchronized void a(Application application, String appId, a_2 appListener, c yybListener, Object extra) {
        this.application = application;
        this.appId = appId;
        this.appListener = appListener;
        this.yybListener = yybListener;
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
        if (yybState == DOWNLOADING) {
            reportYyb(CANCELLED, "cancelled");
        } else if (appListener != null && state == DOWNLOADING) {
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
        if (!storeInstalled()) {
            reportYyb(DOWNLOADING, "downloading");
            for (int step = 1; step <= 4 && yybState == DOWNLOADING; step++) {
                yybListener.a(YYB_PACKAGE, YYB_SIZE * step / 4, YYB_SIZE);
            }
            if (yybState != DOWNLOADING) {
                return;
            }
            reportYyb(DONE, "done");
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

    private boolean storeInstalled() {
        try {
            application.getPackageManager().getPackageInfo(YYB_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void report(int newState, int errorCode, String msg) {
        state = newState;
        appListener.a(newState, errorCode, msg);
    }

    private void reportYyb(int newState, String msg) {
        yybState = newState;
        yybListener.a(YYB_PACKAGE, newState, 0, msg);
    }
}
