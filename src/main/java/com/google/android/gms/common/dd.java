/*
 * Passes its byte array to the i.bc constructor and overrides b to return what i.a_2.a gives for
 * an empty string.
 */
package com.google.android.gms.common;

final class dd extends i.bc {
    dd(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
