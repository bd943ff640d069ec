package com.obvora.internal.data.room.inbox

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO
import io.reactivex.rxjava3.core.Single

/**
 * The DAO for accessing inbox and message data.
 */
@Dao
interface PulsateInboxDao {

    /**
     * Insert an inbox into the database, replacing any existing entry.
     *
     * @param message The inbox to add to the database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInbox(message: PulsateInboxDBO)

    /**
     * Retrieves the inbox stored for the given alias.
     *
     * @return The inbox for the alias.
     */
    @Query("SELECT * from ${PulsateDBConstants.INBOX_TABLE_NAME} WHERE ${PulsateDBConstants.COLUMN_ALIAS} = :alias")
    fun getInboxForAlias(alias : String) : Single<PulsateInboxDBO>

    /**
     * Insert messages into the database, replacing any existing entry.
     *
     * @param messages The messages to add to the database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(messages: PulsateMessagesDBO)

    /**
     * Retrieves the messages stored for the given guid and alias.
     *
     * @return The messages for the guid and alias.
     */
    @Query("SELECT * from ${PulsateDBConstants.INBOX_MESSAGES_TABLE_NAME} WHERE ${PulsateDBConstants.COLUMN_ALIAS} = :alias AND ${PulsateDBConstants.COLUMN_GUID} = :guid")
    fun getMessages(guid: String, alias : String) : Single<PulsateMessagesDBO>

}
