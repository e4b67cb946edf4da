package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' API client (sign-in service, plain): connecting without a signed-in
 * account fails with a sign-in resolution; once that was started, connecting succeeds.
 */
public class d {
    /** The device's signed-in account (set by the sign-in resolution); tests may clear it. */
    public static boolean signedIn;

    public interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    public interface d_2 {
        void a(ConnectionResult result);
    }

    public static class a_2 {
        private final d client = new d();

        public a_2(Activity activity) {
        }

        public a_2 a(b callbacks) {
            client.connectedListeners.add(callbacks);
            return this;
        }

        public a_2 a(d_2 listener) {
            client.failedListeners.add(listener);
            return this;
        }

        /** Every API is served by this one stand-in. */
        public a_2 a(Object api) {
            // The api is ignored, so one builder serves every API, whereas Play services' client
            // builder adds each requested API.
            return this;
        }

        public d b() {
            return client;
        }
    }

    private final List<b> connectedListeners = new ArrayList<>();
    private final List<d_2> failedListeners = new ArrayList<>();
    private boolean connected;

    /** Connect. */
    public void b() {
        // Listeners hear the result before b() returns, while Play services' client connects in
        // the background and calls back later.
        connected = signedIn;
        if (connected) {
            for (b l : connectedListeners)
                l.a((Bundle) null);
        } else {
            ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                    new Intent("com.google.android.gms.SIGN_IN"));
            for (d_2 l : failedListeners)
                l.a(result);
        }
    }

    /** Connected. */
    public boolean d() {
        return connected;
    }
}
