/*
 * Connects the self-update SDK to MSDK. init registers two listeners, and their callbacks look up
 * the SaveUpdateObserver through its holder and relay each event to it. The static entry points
 * forward requests through b.a(). All of them except getUpdateState act only when the SAVE_UPDATE
 * config value is exactly true, and otherwise they just log a warning. setAutoInstall and
 * checkUpdate open an MSDKUpdate tracking span that the observer's app callbacks later close.
 */
package com.tencent.msdk.myapp.autoupdate;

import android.app.Activity;
import android.app.Application;

import com.tencent.msdk.MsdkCore;
import com.tencent.msdk.config.ConfigReader;
import com.tencent.msdk.logging.Logger;
import com.tencent.msdk.stat.api.ApiTracker;
import com.tencent.tmselfupdatesdk.b;
import com.tencent.tmselfupdatesdk.c;

public class UpdateManager {

    private static AppUpdateListener appListener = new AppUpdateListener();
    private static YybUpdateListener yybListener = new YybUpdateListener();

    /**
     * Depends on MsdkCore holding an activity. Any exception, including one from a null activity,
     * is caught and printed, so a failure here never reaches the caller.
     */
    public static void init(){
        try {
            Application application = MsdkCore.getInstance().getActivity().getApplication();
            b updateSdk = b.a();
            updateSdk.a(application, "992183", appListener, yybListener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static class AppUpdateListener implements com.tencent.tmselfupdatesdk.a_2
    {



        @Override
        public void a(int code, int errorCode, String msg)
        {
            Logger.debug("called");

            // The holder's factory produces a SaveUpdateObserver, so this cast holds. The lookup
            // is repeated on every callback rather than cached.
            UpdateObserver observer = (SaveUpdateObserver)SaveUpdateObserver.holder.get();
            observer.onDownloadAppStateChanged(code, errorCode, msg);
        }

        @Override
        public void a(long current, long total)
        {
            Logger.debug("called");

            UpdateObserver observer = (SaveUpdateObserver)SaveUpdateObserver.holder.get();
            observer.onDownloadAppProgressChanged(current, total);
        }

        @Override
        public void a(com.tencent.tmselfupdatesdk.a.a_2 appInfo)
        {
            Logger.debug("called");

            UpdateObserver observer = (SaveUpdateObserver)SaveUpdateObserver.holder.get();
            // The six accessor results are passed in the order of onCheckNeedUpdate's parameters
            // as written.
            observer.onCheckNeedUpdate(appInfo.c(),
                    appInfo.e(),
                    appInfo.d(),
                    appInfo.a(),
                    appInfo.f(),
                    appInfo.b());
        }
    }

    static class YybUpdateListener implements c
    {


        @Override
        public void a(String packageName, int code, int errorCode, String msg)
        {
            Logger.debug("called");

            UpdateObserver observer = (SaveUpdateObserver)SaveUpdateObserver.holder.get();
            observer.onDownloadYybStateChanged(packageName, code, errorCode, msg);
        }

        @Override
        public void a(String packageName, long currentSize, long totalSize)
        {
            Logger.debug("called");
            UpdateObserver observer = (SaveUpdateObserver)SaveUpdateObserver.holder.get();
            observer.onDownloadYybProgressChanged(packageName, currentSize, totalSize);
        }
    }

    public static boolean isSaveUpdateEnabled()
    {
        // The comparison is case-sensitive and null-safe: a null result or a value such as TRUE
        // leaves the feature off.
        String on = ConfigReader.readValue(MsdkCore.getInstance().getActivity(), "SAVE_UPDATE");
        return "true".equals(on);
    }
    public static void setAutoInstall(boolean autoInstall){
        if (isSaveUpdateEnabled()) {
            // Opened before the SDK call. The matching end happens in SaveUpdateObserver's app
            // callbacks, not here.
            ApiTracker.begin("MSDKUpdate");
            b.a().a(autoInstall);
        } else {
            Logger.warn("SAVE_UPDATE is closed, open it in msdkconfig.ini");
        }
    }

    public static void checkUpdate()
    {
        if (isSaveUpdateEnabled()) {
            ApiTracker.begin("MSDKUpdate");
            b.a().e();
        } else {
            Logger.warn("SAVE_UPDATE is closed, open it in msdkconfig.ini");
        }
    }
    /**
     * Not gated by SAVE_UPDATE, unlike the other entry points.
     */
    public static int getUpdateState()
    {
        return b.a().b();
    }
    public static void startUpdate(Activity activity)
    {

        if (isSaveUpdateEnabled()) {
            b.a().d();
        } else {
            Logger.warn("SAVE_UPDATE is closed, open it in msdkconfig.ini");
        }


    }
    public static void cancelUpdate(Activity activity)
    {

        if (isSaveUpdateEnabled()) {
            b.a().c();
        } else {
            Logger.warn("SAVE_UPDATE is closed, open it in msdkconfig.ini");
        }

    }


}
