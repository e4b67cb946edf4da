package com.google.android.gms.common;

final class ds extends i.bc {

    ds(byte[] nativeIdentifier) {
        super(nativeIdentifier);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
