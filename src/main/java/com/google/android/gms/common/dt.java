/*
 * Hands its bytes to the i.bc constructor and overrides b() with what i.a_2.a returns.
 */
package com.google.android.gms.common;

final class dt extends i.bc {

    dt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
