package com.google.android.gms.common;

final class ByteBlobC extends i.bc {

    ByteBlobC(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
