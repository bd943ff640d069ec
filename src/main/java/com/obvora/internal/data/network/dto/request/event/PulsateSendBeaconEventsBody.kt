package com.obvora.internal.data.network.dto.request.event

import android.location.Location
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import org.altbeacon.beacon.Beacon

/**
 * Body of the request that reports a beacon event, with the beacon's ids and the device location.
 */
class PulsateSendBeaconEventsBody(
    val guid: String,
    beacon: Beacon,
    val event: String,
    user: PulsateUserDataDBO,
    location: Location
) {
    val alias: String = user.alias
    /**
     * String concatenation turns each id into its text form. A null id becomes "null" instead of
     * throwing.
     */
    val uuid: String = "" + beacon.id1
    val major: String = "" + beacon.id2
    val minor: String = "" + beacon.id3
    val lat: Double = location.latitude
    val lng: Double = location.longitude
}
