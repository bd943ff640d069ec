package com.obvora.internal.data.room.settings.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * Feature switches the server sends for this app.
 */
@Entity(tableName = PulsateDBConstants.FEATURE_FLAGS_TABLE_NAME)
data class PulsateFeatureFlagsDBO(
    val updateBadgesRealTime: Boolean,
    @ColumnInfo(defaultValue = "true")
    val shouldVacuumDB: Boolean = true,
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
)
