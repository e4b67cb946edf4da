/*
 * Stores bytes through the i.bc constructor; its b override returns what i.a_2.a gives for "".
 */
package com.google.android.gms.common;

final class dc extends i.bc {
    dc(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
