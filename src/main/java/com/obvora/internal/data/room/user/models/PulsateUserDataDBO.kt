package com.obvora.internal.data.room.user.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * The stored data of one user, by alias.
 */
@Entity(tableName = PulsateDBConstants.USER_DATA_TABLE_NAME)
data class PulsateUserDataDBO(
    @PrimaryKey
    val alias: String,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phoneNumber: String = "",
    val avatar: String = "",
    val gender: String = "",
    val age: String = "",
    val privacy: Int = 0,
    val isAuthorized: Boolean = true,
    val isLocationEnabled: Boolean = false,
    val isGeofenceEnabled: Boolean = false,
    val isBeaconEnabled: Boolean = false,
    val sendLocationWithBeacons: Boolean = false,
    val isInAppEnabled: Boolean = true,
    val isPushEnabled: Boolean = true
)
