/*
 * Forwards its byte array to i.bc, and b returns i.a_2.a's result for an empty string argument.
 */
package com.google.android.gms.common;

final class dj extends i.bc {
    dj(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
