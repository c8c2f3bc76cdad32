package app.calls;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 for the encrypted data the library passes around (search numbers, server replies).
 */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Bad input becomes IOException, so callers treat it like a failed read.
     */
    public static byte[] decode(byte[] data) throws IOException {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("not Base64", e);
        }
    }
}
