package com.obvora.internal.features.analytics.data.room.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * Time the user spent on one screen, waiting to be sent with the next user update.
 */
@Entity(tableName = PulsateDBConstants.SCREEN_RECORD_TABLE_NAME)
data class PulsateScreenRecordDBO(
    val name: String,
    val startAt: Long,
    val endAt: Long,
    val timeSpent: Double,
    @PrimaryKey(autoGenerate = true)
    var uid: Long? = null
)
