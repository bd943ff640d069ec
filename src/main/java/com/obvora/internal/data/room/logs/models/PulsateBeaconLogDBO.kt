package com.obvora.internal.data.room.logs.models

import androidx.room.Entity
import androidx.room.Ignore
import com.obvora.internal.util.PulsateUtils
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants
import java.util.UUID

/**
 * The debug record of one beacon event: what was seen, what was decided and why
 * ([beaconEventDetails] collects the trace).
 */
@Entity(tableName = PulsateDBConstants.BEACON_LOGS_TABLE_NAME)
data class PulsateBeaconLogDBO(
    val beaconUuid: String,
    val beaconMajor: String,
    val beaconMinor: String,
    val beaconEvent: String,
    val beaconEventTime: Long = System.currentTimeMillis(),
    var beaconEventStatus: String = "",
    var beaconEventStatusMessage: String = "",
    var beaconEventDetails: String = "",
    @PrimaryKey
    val logUuid: String = UUID.randomUUID().toString()
) {
    /** Whether the debug list shows this log's details. */
    @Ignore
    var isExpanded: Boolean = false

    /** The event's time as the debug screens print it. */
    val readableTime: String
        get() = PulsateUtils.getDate(beaconEventTime)
}
