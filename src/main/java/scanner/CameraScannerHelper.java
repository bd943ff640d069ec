package scanner;

import android.net.Uri;

/**
 * Reads the QR code an ATM shows, as the phone's camera hands it to the app: a link naming the
 * ATM (atmId) and the withdrawal interaction it started (interactionId).
 */
public final class CameraScannerHelper {
    public String atmId;
    public String interactionId;

    /** @return whether the link is an ATM's code with both values */
    public boolean read(Uri code) {
        // Opaque URIs such as mailto have no query, and getQueryParameter throws on them.
        if (code == null || code.isOpaque()) {
            return false;
        }
        atmId = code.getQueryParameter("atmId");
        interactionId = code.getQueryParameter("interactionId");
        // Both fields keep what was read even when this returns false.
        return atmId != null && interactionId != null;
    }
}
