package com.obvora.internal.data.room.user.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * A change to a user attribute, waiting to be sent with the next user update; a later change of
 * the same key replaces it.
 */
@Entity(tableName = PulsateDBConstants.USER_UPDATE_TABLE_NAME)
data class PulsateUserUpdateDBO(
    @PrimaryKey
    val key: String,
    val type: String,
    val value: String,
    val valueType: String,
    val occuredAt: Long
)
