/*
 * Declares the Room queries of the job log table; PulsateJobLogsDao_Impl implements them with
 * matching SQL.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.logs.models.PulsateJobLogDBO

/**
 * The DAO for the background jobs' log.
 */
@Dao
interface PulsateJobLogsDao {

    /**
     * No conflict strategy is given; new logs carry a null uid, so each insert gets a freshly
     * generated id.
     */
    @Insert
    suspend fun insertPulsateJobLog(log: PulsateJobLogDBO)

    @Query("DELETE FROM ${PulsateDBConstants.JOB_LOGS_TABLE_NAME}")
    suspend fun deleteAllPulsateJobLogs()

    /**
     * Oldest line first, by its millisecond time.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.JOB_LOGS_TABLE_NAME} ORDER BY time ASC")
    suspend fun getAllPulsateJobLog(): List<PulsateJobLogDBO>
}
