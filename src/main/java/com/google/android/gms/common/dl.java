/*
 * Subclass of i.bc with the same shape as dk: bytes pass unchanged to the parent, and b() yields
 * i.a_2.a of an empty string.
 */
package com.google.android.gms.common;

final class dl extends i.bc {

    dl(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
