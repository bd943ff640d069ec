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
    val isInAppEnabled: Boolean
)
