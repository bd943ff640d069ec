package com.obvora.internal.data.room.user.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * The alias of the user currently signed in to the SDK.
 */
@Entity(tableName = PulsateDBConstants.CURRENT_USER_TABLE_NAME)
data class PulsateCurrentUserDBO(
    val alias: String,
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
)
