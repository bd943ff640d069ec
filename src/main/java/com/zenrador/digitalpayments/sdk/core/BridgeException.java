package com.zenrador.digitalpayments.sdk.core;

import org.json.JSONException;

/**
 * Bridge exception
 */
public class BridgeException extends Exception {

    /**
     * Creates an instance of {@link BridgeException}.
     */
    public BridgeException() {
        // The no-argument form always carries this fixed message, so it is only meaningful where
        // JavaScript is not enabled on the WebView.
        super("WebView must be javascript enabled.");
    }

    /**
     * Creates an instance of {@link BridgeException}.
     *
     * @param message   the thrown exception message
     * @param exception the thrown exception
     */
    public BridgeException(String message, JSONException exception) {
        super(message, exception);
    }
}
