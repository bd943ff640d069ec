package app.codec;

import android.util.Base64;

/**
 * Base64 as the bank sends binary data (images).
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] decode(String text) {
        // DEFAULT accepts line breaks in the text; malformed Base64 throws
        // IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
