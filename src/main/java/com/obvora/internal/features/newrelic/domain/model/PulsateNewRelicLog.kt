package com.obvora.internal.features.newrelic.domain.model

/**
 * An SDK crash or error trace, with its time and kind ("crash", "anr_exception", "pulsate_error").
 */
data class PulsateNewRelicLog(
    val timeMillis: Long,
    val log: String,
    val type: String
)
