package com.obvora.internal.data.room.location.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * The last known location; the single row lives under uid "1".
 */
@Entity(tableName = PulsateDBConstants.LAST_LOCATION_TABLE_NAME)
data class PulsateLastLocationDBO(
    val latitude: Double,
    val longitude: Double,
    @PrimaryKey
    var uid: String = "1"
)
