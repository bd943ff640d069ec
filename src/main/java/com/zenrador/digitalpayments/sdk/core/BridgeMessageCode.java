package com.zenrador.digitalpayments.sdk.core;

/**
 * Codes for web bridge messages.
 */
public enum BridgeMessageCode {
    /**
     * Message indicating a permission was denied.
     */
    PERMISSION_DENIED,

    /**
     * Message indicating a permission was permanently denied.
     */
    PERMISSION_PERMANENTLY_DENIED,

    /**
     * Message indicating a bridge has failed execution.
     */
    BRIDGE_EXECUTION_FAILED,

    /**
     * Message indicating a bridge has failed to process a request.
     */
    BRIDGE_REQUEST_PROCESSING_FAILED,

    /**
     * Message indicating a bridge has failed to process a response.
     */
    BRIDGE_RESPONSE_PROCESSING_FAILED,

    /**
     * Message indicating an event was raised by the web app.
     */
    EVENT_RAISED,

    /**
     * Message indicating that the host should start a back navigation
     */
    NAVIGATE_BACK;
}
