package com.obvora.internal.features.debug

import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.features.location.PulsateLocationManagerPrivate

/**
 * What the SDK's debug screens show of its state.
 */
internal class PulsateDebugManager(private val mLocationManager: PulsateLocationManagerPrivate) {

    /** Every beacon of the app, as the beacon manager holds them. */
    val allBeacons: List<PulsateBeacon>
        get() = mLocationManager.getAllBeacons()
}
