package com.google.android.gms.common;

final class ByteBlobB extends ByteBlobs.BlobBase {

    ByteBlobB(byte[] allocatorVersion) {
        super(allocatorVersion);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteBlobs.codec.encode("");
    }
}
