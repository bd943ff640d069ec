package com.obvora.internal.features.newrelic.data.room.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * A stored SDK crash or error trace, waiting to be uploaded.
 */
@Entity(tableName = PulsateDBConstants.NEW_RELIC_TABLE_NAME)
data class PulsateNewRelicDBO(
    val timeMilis: Long,
    val date: String,
    val newRelicLog: String,
    val newRelicLogType: String,
    @PrimaryKey(autoGenerate = true)
    var uid: Long? = null
)
