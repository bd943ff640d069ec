package com.obvora.internal.data.room.beacon.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants
import java.util.Locale

/**
 * A beacon from the server's list; [uid] joins the three ids, so a ranged beacon is looked up by
 * the same key.
 */
@Entity(tableName = PulsateDBConstants.BEACON_TABLE_NAME)
data class PulsateBeaconDBO(
    val uuid: String,
    val major: String,
    val minor: String,
    @PrimaryKey
    var uid: String = (uuid + major + minor).uppercase(Locale.getDefault())
)
