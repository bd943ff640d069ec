package com.obvora.internal.data.room.location.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.util.PulsateUtils

/**
 * One point of the location history, with the time it was stored.
 */
@Entity(tableName = PulsateDBConstants.LOCATION_HISTORY_TABLE_NAME)
data class PulsateLocationHistoryDBO(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val timeMillis: Long,
    var logDate: String? = PulsateUtils.getDate(timeMillis),
    @PrimaryKey(autoGenerate = true)
    var uid: Long? = null
)
