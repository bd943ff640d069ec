/*
 * Declares Room access to the trace table as suspend calls: insert one row, read all rows oldest
 * first by timeMilis, and clear the table.
 */
package com.obvora.internal.features.newrelic.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO

/**
 * The DAO for the stored SDK crash and error traces.
 */
@Dao
interface PulsateNewRelicDao {

    /**
     * A null uid on the given row lets Room generate the key.
     */
    @Insert
    suspend fun insertNewRelic(newRelic: PulsateNewRelicDBO)

    @Query("SELECT * FROM ${PulsateDBConstants.NEW_RELIC_TABLE_NAME} ORDER BY timeMilis ASC")
    suspend fun getAllNewRelic(): List<PulsateNewRelicDBO>

    @Query("DELETE FROM ${PulsateDBConstants.NEW_RELIC_TABLE_NAME}")
    suspend fun deleteAllNewRelic()
}
