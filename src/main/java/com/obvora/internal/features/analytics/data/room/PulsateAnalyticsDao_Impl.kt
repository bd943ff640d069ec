/*
 * Implements the analytics DAO on PulsateDaoSupport. Each suspend method runs its helper call
 * inside io, with the same SQL as the interface.
 */
package com.obvora.internal.features.analytics.data.room

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

/**
 * PulsateAnalyticsDao over the screen record table.
 */
internal class PulsateAnalyticsDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateAnalyticsDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * Ordered by startAt, so records come back in visit order.
     */
    override suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO> =
        io { list(PulsateScreenRecordDBO::class.java, "SELECT * FROM pulsate_screen_record ORDER BY startAt ASC") }

    /**
     * Deletes every record, with no filter.
     */
    override suspend fun deleteAllScreenRecords() = io { execute("DELETE FROM pulsate_screen_record") }
}
