/*
 * Implements the trace DAO on PulsateDaoSupport. Each call runs inside io { } and uses the base
 * class's insert, list or execute helper, with the table constant or literal SQL.
 */
package com.obvora.internal.features.newrelic.data.room

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO

/**
 * PulsateNewRelicDao over the New Relic table.
 */
internal class PulsateNewRelicDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateNewRelicDao {
    companion object {
        /**
         * Returns an empty list: this DAO registers no type converters.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    override suspend fun insertNewRelic(newRelic: PulsateNewRelicDBO) =
        io { insert(PulsateDBConstants.NEW_RELIC_TABLE_NAME, listOf(newRelic), false) }

    /**
     * Ascending timeMilis, the same order as the interface query, so uploads read the oldest trace
     * first.
     */
    override suspend fun getAllNewRelic(): List<PulsateNewRelicDBO> =
        io { list(PulsateNewRelicDBO::class.java, "SELECT * FROM pulsate_new_relic ORDER BY timeMilis ASC") }

    override suspend fun deleteAllNewRelic() = io { execute("DELETE FROM pulsate_new_relic") }
}
