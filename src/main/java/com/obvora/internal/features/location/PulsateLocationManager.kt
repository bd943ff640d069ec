package com.obvora.internal.features.location

import android.location.Location
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager
import io.reactivex.rxjava3.core.Single

/**
 * The SDK's location side: beacons and geofences around the user.
 */
class PulsateLocationManager(private val mPulsateGeofenceManager: PulsateGeofenceManager) {

    /**
     * The device's last known location; fails when there is none or location permission is missing.
     */
    fun getLastLocation(): Single<Location> {
        return mPulsateGeofenceManager.getLastLocation()
    }
}
