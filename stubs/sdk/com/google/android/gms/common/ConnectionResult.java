package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.d;

/**
 * Stand-in for Play services' ConnectionResult: a status code and, for a sign-in failure, the
 * Intent of the sign-in screen that resolves it.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int code;
    /**
     * Play services keeps a PendingIntent here; this stub keeps a plain Intent and starts it as an
     * activity.
     */
    private final Intent resolution;

    public ConnectionResult(int code, Intent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    /** Whether a resolution exists. */
    public boolean a() {
        return resolution != null;
    }

    /** Starts the sign-in screen; the stand-in counts the account as signed in from here on. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null)
            throw new IntentSender.SendIntentException("no resolution");
        d.signedIn = true;
        activity.startActivityForResult(resolution, requestCode);
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + GooglePlayServicesUtil.getErrorString(code) + ", resolution=" + resolution + "}";
    }
}
