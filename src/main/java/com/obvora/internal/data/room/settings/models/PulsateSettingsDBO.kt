package com.obvora.internal.data.room.settings.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * The SDK's settings on this device: its device guid and the app's Pulsate id and key.
 */
@Entity(tableName = PulsateDBConstants.SETTINGS_TABLE_NAME)
data class PulsateSettingsDBO(
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,
    val guid: String,
    val fcmToken: String = "",
    val appId: String,
    val apiKey: String,
    val sessionStart: Long = 0,
    val lastSessionStartMillis: Long = 0,
    val inAppDuration: Int = 5,
    val isNewThreadBtnEnabled: Boolean = true,
    val useInitialsForUserAvatar: Boolean = false,
    val isInboxRightBtnEnabled: Boolean = false,
    val isForegroundServiceEnabled: Boolean = false,
    @ColumnInfo(defaultValue = "true")
    val shouldVacuumDB: Boolean = true,
    val isMicrofencingEnabled: Boolean = false,
    val serverUrl: String = "",
    val isFirstLocationPermissionAsk: Boolean = true,
    val isTestMode: Boolean = false
)
