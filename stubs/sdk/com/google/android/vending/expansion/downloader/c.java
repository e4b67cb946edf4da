package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Stand-in for the expansion downloader's start helper: starts the download service when the
 * app's main expansion file (main.VERSION.PACKAGE.obb in its obb folder) is missing.
 */
public class c {
    private static final int NO_DOWNLOAD_REQUIRED = 0;
    private static final int DOWNLOAD_REQUIRED = 2;

    /**
     * The intent argument is ignored here, while the library's helper uses it for the download
     * notification's pending intent.
     */
    public static int a(Context context, Intent intent, Class<?> service) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String name = "main." + info.getLongVersionCode() + "." + context.getPackageName() + ".obb";
        if (new File(context.getObbDir(), name).exists())
            return NO_DOWNLOAD_REQUIRED;
        context.startService(new Intent(context, service));
        return DOWNLOAD_REQUIRED;
    }
}
