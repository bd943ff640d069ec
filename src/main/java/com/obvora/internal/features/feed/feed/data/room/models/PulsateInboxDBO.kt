package com.obvora.internal.features.feed.feed.data.room.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.data.room.PulsateDBConstants

/**
 * The cached first page of a user's inbox, as JSON.
 */
@Entity(tableName = PulsateDBConstants.INBOX_TABLE_NAME)
data class PulsateInboxDBO(
    @PrimaryKey
    val alias: String,
    val inboxJSON: String
)
