package com.priverio.rest.network

/** The receipts service environment the SDK works against. */
enum class DefaultEnvironment {
    SANDBOX,
    PRODUCTION
}
