/*
 * Passes the given bytes to i.bc and overrides b to return i.a_2.a("").
 */
package com.google.android.gms.common;

final class cm extends i.bc {
    cm(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
