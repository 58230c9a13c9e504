/*
 * Recovers text by XOR-ing a byte array with a repeating key and reading the result as UTF-8.
 */
package com.game.hyjjcq.nearme.gamecenter;

import com.llr.tasks.StringFogImpl;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class StringFog {
    private static final StringFogImpl IMPL = new StringFogImpl();

    public static String decrypt(final byte[] data, final byte[] key) {
        Objects.requireNonNull(IMPL);
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // XOR each byte with the key, repeating the key as needed
        while (i < length) {
            // The key wraps around, so a 3-byte key is used at indices 0,1,2,0,1. An empty key
            // with non-empty data throws ArrayIndexOutOfBoundsException.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            // This overwrites the caller's array in place.
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
