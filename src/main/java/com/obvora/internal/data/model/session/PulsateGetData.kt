package com.obvora.internal.data.model.session

import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence

/**
 * The user's location data from the server: the beacons and geofences to watch, each list with
 * a flag telling whether it changed.
 */
data class PulsateGetData(
    val beacons: List<PulsateBeacon>?,
    val beaconsUpdated: Boolean,
    val geofences: List<PulsateGeofence>?,
    val geofencesUpdated: Boolean
)
