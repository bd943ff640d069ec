package com.zenrador.digitalpayments.sdk.messaging;

/** The product a web event comes from. */
public enum ProductType {
    /** The event named no product. */
    UNSPECIFIED,
    /** The event named a product this SDK does not know. */
    NOT_RECOGNIZED,
    /** The bridge itself. */
    PLATFORM
}
