package com.google.android.gms.common;

final class ByteBlobC extends ByteBlobs.BlobBase {

    ByteBlobC(byte[] allocatorVersion) {
        super(allocatorVersion);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteBlobs.codec.encode("");
    }
}
