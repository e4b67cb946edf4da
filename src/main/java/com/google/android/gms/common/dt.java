package com.google.android.gms.common;

final class dt extends i.bc {

    dt(byte[] nativeIdentifier) {
        super(nativeIdentifier);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
