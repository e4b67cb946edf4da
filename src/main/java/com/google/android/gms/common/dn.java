package com.google.android.gms.common;

final class dn extends i.bc {

    dn(byte[] nativeIdentifier) {
        super(nativeIdentifier);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
