package com.google.android.gms.common;

final class ByteBlobB extends i.bc {

    ByteBlobB(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
