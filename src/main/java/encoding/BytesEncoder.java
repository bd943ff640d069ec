package encoding;

import android.util.Base64;

/**
 * Encodes bytes the app writes to its private files.
 */
public final class BytesEncoder {

    /**
     * The bytes as Base64 text bytes, without line breaks.
     */
    public static byte[] encode(byte[] data) {
        // NO_WRAP avoids the line break Base64.DEFAULT adds every 76 characters.
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
