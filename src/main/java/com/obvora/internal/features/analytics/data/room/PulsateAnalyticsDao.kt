/*
 * Declares the reads and deletes of the screen record table; PulsateAnalyticsManager writes the
 * records, not this DAO.
 */
package com.obvora.internal.features.analytics.data.room

import androidx.room.Dao
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

/**
 * The DAO for the screen time records.
 */
@Dao
interface PulsateAnalyticsDao {

    /**
     * Oldest visit first, by start time.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.SCREEN_RECORD_TABLE_NAME} ORDER BY startAt ASC")
    suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO>

    @Query("DELETE FROM ${PulsateDBConstants.SCREEN_RECORD_TABLE_NAME}")
    suspend fun deleteAllScreenRecords()
}
