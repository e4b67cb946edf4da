package com.google.android.gms.plus;

/** Stand-in for Google+: c and d are the APIs handed to the client builder. */
public final class d {
    public static final Object c = new Object();
    public static final Object d = new Object();
}
