package com.obvora.internal.data.model.location

/**
 * A geofence the server asks the SDK to watch: a circle of [radius] metres around lat/lng.
 */
data class PulsateGeofence(
    val guid: String,
    val lat: Double,
    val lng: Double,
    val name: String,
    val radius: Int,
    val type: String
)
