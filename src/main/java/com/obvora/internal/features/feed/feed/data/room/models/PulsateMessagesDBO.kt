package com.obvora.internal.features.feed.feed.data.room.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * The cached messages of one thread of a user, as JSON.
 */
@Entity(tableName = PulsateDBConstants.INBOX_MESSAGES_TABLE_NAME)
data class PulsateMessagesDBO(
    @PrimaryKey
    val guid: String,
    val alias: String,
    val messagesJSON: String
)
