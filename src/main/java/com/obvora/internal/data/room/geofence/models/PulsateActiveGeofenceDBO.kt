package com.obvora.internal.data.room.geofence.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants
import java.util.Locale

/**
 * Entity for Active Geofences
 */
@Entity(tableName = PulsateDBConstants.ACTIVE_GEOFENCE_TABLE_NAME)
class PulsateActiveGeofenceDBO(
        @ColumnInfo(name = PulsateDBConstants.COLUMN_GUID)
        val guid : String,
        @ColumnInfo(name = PulsateDBConstants.COLUMN_TRANSITION)
        val transition : Int,
        @ColumnInfo(name = PulsateDBConstants.COLUMN_TIME_MILLIS)
        val time_millis : Long,

        /**
         * UID to allow an active geofence to be added for each transition.
         */
        @PrimaryKey
        var uid : String = (guid + transition).uppercase(Locale.getDefault())
)
