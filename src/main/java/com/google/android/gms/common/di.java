/*
 * Hands its bytes to the i.bc constructor, and its b override returns the result of i.a_2.a called
 * with an empty string.
 */
package com.google.android.gms.common;

final class di extends i.bc {
    di(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
