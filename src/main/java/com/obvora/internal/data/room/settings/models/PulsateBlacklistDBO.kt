package com.obvora.internal.data.room.settings.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * An API access token the server has refused; requests are not sent with it again.
 */
@Entity(tableName = PulsateDBConstants.BLACKLIST_TABLE_NAME)
data class PulsateBlacklistDBO(
    @PrimaryKey
    val apiAccessToken: String
)
