package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the expansion downloader's service: before any download it asks the licence
 * server, whose stand-in always refuses, so it logs the refusal, downloads nothing and stops.
 */
public abstract class DownloaderService extends Service {
    /** The last licence refusal, null before the service first ran. */
    public static String refusal;

    /** The app's public licence key. */
    public abstract String h();

    /** The salt of the licence check. */
    public abstract byte[] i();

    /** The class name of the alarm receiver that restarts a download. */
    public abstract String j();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refusal = checkLicence(h(), i());
        Log.w("DownloaderService", refusal + "; nothing downloaded, no alarm for " + j());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** The licence server's stand-in: no licence is ever granted. */
    private String checkLicence(String publicKey, byte[] salt) {
        return "licence refused for " + getPackageName() + " (key of " + publicKey.length()
                + " chars, salt of " + salt.length + " bytes)";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients get no binder to follow progress through, unlike the library's service, which
        // returns its messenger's binder.
        return null;
    }
}
