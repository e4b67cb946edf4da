package com.google.android.gms.common;

import android.content.Context;

/** Stand-in for Play services' GooglePlayServicesUtil: the services are always present. */
public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, whatever the device, unlike Play services, which reports missing,
        // disabled or outdated services.
        return ConnectionResult.SUCCESS;
    }

    public static String getErrorString(int code) {
        switch (code) {
            case ConnectionResult.SUCCESS: return "SUCCESS";
            case ConnectionResult.SIGN_IN_REQUIRED: return "SIGN_IN_REQUIRED";
            default: return "UNKNOWN_ERROR_CODE(" + code + ")";
        }
    }
}
