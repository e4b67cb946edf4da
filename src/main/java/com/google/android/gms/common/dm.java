/*
 * Subclass of i.bc that also matches dk: the parent receives the constructor bytes as given, and
 * b() returns i.a_2.a of an empty string.
 */
package com.google.android.gms.common;

final class dm extends i.bc {

    dm(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
