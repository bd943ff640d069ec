package com.obvora.internal.data.room.geofence.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * Represents an entry in the geofence table.
 */
@Entity(tableName = PulsateDBConstants.GEOFENCE_TABLE_NAME)
data class PulsateGeofenceDBO(
    @PrimaryKey
    @ColumnInfo(name = PulsateDBConstants.COLUMN_GUID)
    val guid: String,
    @ColumnInfo(name = PulsateDBConstants.COLUMN_LAT)
    val lat : String,
    @ColumnInfo(name = PulsateDBConstants.COLUMN_LNG)
    val lng : String,
    @ColumnInfo(name = PulsateDBConstants.COLUMN_NAME)
    val name: String,
    @ColumnInfo(name = PulsateDBConstants.COLUMN_RADIUS)
    val radius: Int,
    @ColumnInfo(name = PulsateDBConstants.COLUMN_TYPE)
    val type: String
)
