package com.google.android.gms.common;

final class ByteBlobA extends ByteBlobs.BlobBase {

    ByteBlobA(byte[] allocatorVersion) {
        super(allocatorVersion);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteBlobs.codec.encode("");
    }
}
