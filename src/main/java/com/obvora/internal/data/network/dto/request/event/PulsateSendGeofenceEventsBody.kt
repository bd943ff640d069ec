package com.obvora.internal.data.network.dto.request.event

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * Body of the request that reports a geofence transition and where it was triggered.
 */
class PulsateSendGeofenceEventsBody(
    val guid: String,
    val geofenceGuid: String,
    val event: Int,
    val triggeringLat: Double,
    val triggeringLng: Double,
    user: PulsateUserDataDBO
) {
    /**
     * The user supplies only alias here. The triggering coordinates are whatever values the caller
     * passed in.
     */
    val alias: String = user.alias
}
