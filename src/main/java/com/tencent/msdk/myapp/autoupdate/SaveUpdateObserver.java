/*
 * Receives update and download callbacks and forwards each one either to a delegate registered
 * through setDelegate or, while no delegate is set, to the static methods of
 * WGSaveUpdateObserverNative. Instances are obtained through the static holder, whose factory
 * calls the package-private constructor. The three app-related callbacks close the MSDKUpdate
 * tracking span after dispatch on either route, pairing with the begin calls in UpdateManager. The
 * two Yyb callbacks record nothing.
 */
package com.tencent.msdk.myapp.autoupdate;

import com.tencent.msdk.Singleton;
import com.tencent.msdk.stat.api.ApiTracker;

public class SaveUpdateObserver extends UpdateObserver {

    public final static Singleton holder = new ObserverFactory();

    /**
     * Null means callbacks go to the native bridge, and passing null to setDelegate restores that
     * route.
     */
    private UpdateObserver delegate = null;

    public void setDelegate(UpdateObserver _delegate){
        ApiTracker.begin("MSDKObserver");
        delegate = _delegate;
        ApiTracker.end("MSDKObserver", 0, 0);
    }

    /**
     * Package-private, so outside this package instances come only through the holder's factory.
     */
    SaveUpdateObserver(){}

    @Override
    public void onCheckNeedUpdate(long size, String info, long extraSize, int status, String updateMsg, int isForcedUpdate){
        if(delegate != null){
            delegate.onCheckNeedUpdate(size, info, extraSize, status, updateMsg, isForcedUpdate);
        } else {
            WGSaveUpdateObserverNative.OnCheckNeedUpdateInfo(size, info, extraSize, status, updateMsg, isForcedUpdate);
        }
        // Here the status value is passed as both tracker values.
        ApiTracker.end("MSDKUpdate", status, status);
    }

    @Override
    public void onDownloadAppStateChanged(int code, int errorCode, String msg) {
        if(delegate != null){
            delegate.onDownloadAppStateChanged(code, errorCode, msg);
        } else {
            WGSaveUpdateObserverNative.OnDownloadAppStateChanged(code, errorCode, msg);
        }
        ApiTracker.end("MSDKUpdate", code, errorCode);
    }

    @Override
    public void onDownloadAppProgressChanged(long current, long total) {
        if(delegate != null){
            delegate.onDownloadAppProgressChanged(current, total);
        } else {
            WGSaveUpdateObserverNative.OnDownloadAppProgressChanged(current, total);
        }
        ApiTracker.end("MSDKUpdate", 0, 0);
    }

    @Override
    public void onDownloadYybStateChanged(String packageName, int errCode, int state, String msg) {
        if(delegate != null){
            delegate.onDownloadYybStateChanged(packageName, errCode, state, msg);
        } else {
            WGSaveUpdateObserverNative.OnDownloadYYBStateChanged(packageName, errCode, state, msg);
        }
    }

    @Override
    public void onDownloadYybProgressChanged(String packageName, long current, long total) {
        if(delegate != null){
            delegate.onDownloadYybProgressChanged(packageName, current, total);
        } else {
            WGSaveUpdateObserverNative.OnDownloadYYBProgressChanged(packageName, current, total);
        }
    }

}
