/*
 * Subclass of i.bc that hands its constructor bytes straight to the parent and overrides b() to
 * return i.a_2.a called with an empty string.
 */
package com.google.android.gms.common;

final class dk extends i.bc {

    dk(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
