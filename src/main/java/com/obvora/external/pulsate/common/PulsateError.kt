package com.obvora.external.pulsate.common

/**
 * An error the SDK reports, with the exception behind it when there is one.
 */
data class PulsateError(
    val message: String,
    val exception: Throwable? = null
)
