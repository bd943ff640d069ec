package com.obvora.external.pulsate.listener

/**
 * Told when the user enters or leaves one of the app's geofences.
 */
interface IPulsateGeofenceListener {
    /**
     * guid and transition are passed through as a String and a plain Int.
     */
    fun onGeofenceEvent(guid: String, transition: Int)
}
