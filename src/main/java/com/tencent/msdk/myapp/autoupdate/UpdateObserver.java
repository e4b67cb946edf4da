/*
 * Defines the five callbacks through which update checks, download states and download progress
 * for the app and for Yyb reach MSDK code. SaveUpdateObserver implements them and may forward to
 * another subclass set as its delegate.
 */
package com.tencent.msdk.myapp.autoupdate;

public abstract class UpdateObserver {


    public abstract void onDownloadAppStateChanged(int code, int errorCode, String msg) ;

    public abstract void onDownloadAppProgressChanged(long current, long total);

    public abstract void onCheckNeedUpdate(long size, String info, long extraSize, int status, String updateMsg, int isForcedUpdate);

    public abstract void onDownloadYybStateChanged(String packageName, int errCode, int state, String msg) ;

    public abstract void onDownloadYybProgressChanged(String packageName, long current, long total);

}
