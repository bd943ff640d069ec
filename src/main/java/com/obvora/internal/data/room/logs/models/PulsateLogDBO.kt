package com.obvora.internal.data.room.logs.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.util.PulsateUtils

/**
 * A line of the SDK's debug log.
 */
@Entity(tableName = PulsateDBConstants.LOGS_TABLE_NAME)
data class PulsateLogDBO(
    val tag: String,
    val message: String,
    var time: Long = System.currentTimeMillis(),
    var logDate: String? = PulsateUtils.getDate(time),
    @PrimaryKey(autoGenerate = true)
    var uid: Long? = null
)
