package com.obvora.internal.data.model.location

/**
 * A beacon the server asks the SDK to watch.
 */
data class PulsateBeacon(
    val uuid: String,
    val major: String,
    val minor: String
)
