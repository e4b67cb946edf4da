package com.google.android.gms.common;

final class ByteBlobB extends i.bc {

    ByteBlobB(byte[] allocatorVersion) {
        super(allocatorVersion);
    }

    @Override
    protected byte[] b() {
        return i.a_2.a("");
    }
}
