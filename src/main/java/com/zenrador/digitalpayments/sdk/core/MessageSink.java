package com.zenrador.digitalpayments.sdk.core;

/**
 * Handles bridge responses and requests.
 */
public interface MessageSink {
}
