package com.obvora.internal.data.room.logs.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants
import java.util.UUID

/**
 * The debug record of one geofence event: where it was triggered, what was decided and why
 * ([geofenceEventDetails] collects the trace).
 */
@Entity(tableName = PulsateDBConstants.GEOFENCE_LOGS_TABLE_NAME)
data class PulsateGeofenceLogDBO(
    val geofenceGuid: String,
    val geofenceName: String,
    val geofenceEvent: Int,
    val geofenceEventTime: Long = System.currentTimeMillis(),
    val geofenceTriggeringLat: Double,
    val geofenceTriggeringLng: Double,
    var geofenceEventStatus: String = "",
    var geofenceEventStatusMessage: String = "",
    var geofenceEventDetails: String = "",
    @PrimaryKey
    val logUuid: String = UUID.randomUUID().toString()
)
