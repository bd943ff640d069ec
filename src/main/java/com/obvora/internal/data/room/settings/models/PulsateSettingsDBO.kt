package com.obvora.internal.data.room.settings.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * The SDK's settings on this device: its device guid and the app's Pulsate id and key.
 */
@Entity(tableName = PulsateDBConstants.SETTINGS_TABLE_NAME)
data class PulsateSettingsDBO(
    val guid: String,
    val appId: String,
    val apiKey: String,
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
)
