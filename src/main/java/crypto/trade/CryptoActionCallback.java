/*
 * Declares two no-argument notifications, onShown and onWarning, for an implementer to handle.
 */
package crypto.trade;

public interface CryptoActionCallback {
    void onShown();

    void onWarning();
}
