package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Play services' certificate holders: bc is the base of the holder classes (ck, cm,
 * dc, ...), a_2 turns their strings into bytes. Their strings are emptied and nothing is decoded.
 */
public final class i {
    public static abstract class bc {
        protected bc(byte[] bytes) {
        }

        protected abstract byte[] b();
    }

    public static final class a_2 {
        /** The string's bytes as they are: no decoding. */
        public static byte[] a(String s) {
            return s.getBytes(StandardCharsets.UTF_8);
        }
    }
}
