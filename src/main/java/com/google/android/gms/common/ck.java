/*
 * Hands its bytes to the i.bc constructor; b returns i.a_2.a called with an empty string.
 */
package com.google.android.gms.common;

final class ck extends i.bc {
    ck(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
