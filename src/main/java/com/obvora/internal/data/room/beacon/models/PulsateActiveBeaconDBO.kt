package com.obvora.internal.data.room.beacon.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants
import java.util.Locale

/**
 * A beacon event sent to the server, kept with its time so the same event is not sent again too soon.
 */
@Entity(tableName = PulsateDBConstants.ACTIVE_BEACON_TABLE_NAME)
class PulsateActiveBeaconDBO(
    val id1: String,
    val id2: String,
    val id3: String,
    val event: String,
    /**
     * UID to allow an active beacon to be added for each event.
     */
    @PrimaryKey
    var uid: String = (id1 + id2 + id3 + event).uppercase(Locale.getDefault()),
    var time_millis: Long = System.currentTimeMillis()
)
