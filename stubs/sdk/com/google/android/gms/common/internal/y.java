package com.google.android.gms.common.internal;

/** Stand-in for Play services' precondition helper: a null check. */
public final class y {
    public static Object a(Object o, String message) {
        if (o == null)
            throw new NullPointerException(message);
        return o;
    }
}
