package com.zenrador.digitalpayments.sdk.messaging;

/** The kind of a web event. */
public enum WebEventType {
    /** The event named no type. */
    UNSPECIFIED,
    /** The event named a type this SDK does not know. */
    NOT_RECOGNIZED,
    /** Something failed. */
    ERROR
}
