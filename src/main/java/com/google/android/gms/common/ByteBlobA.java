package com.google.android.gms.common;

final class ByteBlobA extends i.bc {

    ByteBlobA(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
