package com.google.android.gms.common;

final class ByteBlobC extends i.bc {

    ByteBlobC(byte[] allocatorVersion) {
        super(allocatorVersion);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
