package com.google.android.gms.common;

final class dk extends i.bc {

    dk(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
