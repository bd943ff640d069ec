package com.obvora.internal.data.model

/**
 * A custom event recorded for the user, with the time it happened.
 */
data class PulsateCustomEvent(
    val name: String,
    val occurredAt: Long
)
