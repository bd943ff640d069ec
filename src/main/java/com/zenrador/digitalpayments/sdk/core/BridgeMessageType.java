package com.zenrador.digitalpayments.sdk.core;

/**
 * Message types for web bridge messages.
 */
enum BridgeMessageType {

    /**
     * Message for information.
     */
    INFORMATION,

    /**
     * Message for a warning.
     */
    WARNING,

    /**
     * Message for an error.
     */
    ERROR,

    /**
     * Message for an action request.
     */
    ACTION_REQUEST,
}
