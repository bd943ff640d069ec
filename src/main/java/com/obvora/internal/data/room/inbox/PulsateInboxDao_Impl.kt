/*
 * Implements PulsateInboxDao with PulsateDaoSupport. Inbox payloads are stored per alias, and
 * message payloads per alias and guid, each written through insert and read through single.
 */
package com.obvora.internal.data.room.inbox

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO
import io.reactivex.rxjava3.core.Single

/**
 * PulsateInboxDao over the inbox and messages tables.
 */
internal class PulsateInboxDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateInboxDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * Wraps the inbox row in a one-element list for insert.
     */
    override fun insertInbox(message: PulsateInboxDBO) =
        insert(PulsateDBConstants.INBOX_TABLE_NAME, listOf(message), true)

    override fun getInboxForAlias(alias: String): Single<PulsateInboxDBO> =
        single(PulsateInboxDBO::class.java, "SELECT * from pulsate_inbox WHERE alias = ?", alias)

    override fun insertMessages(messages: PulsateMessagesDBO) =
        insert(PulsateDBConstants.INBOX_MESSAGES_TABLE_NAME, listOf(messages), true)

    /**
     * Arguments bind in placeholder order, alias then guid, which is the reverse of the parameter
     * list; swapping them would look up the wrong row.
     */
    override fun getMessages(guid: String, alias: String): Single<PulsateMessagesDBO> =
        single(PulsateMessagesDBO::class.java, "SELECT * from pulsate_messages WHERE alias = ? AND guid = ?", alias, guid)
}
