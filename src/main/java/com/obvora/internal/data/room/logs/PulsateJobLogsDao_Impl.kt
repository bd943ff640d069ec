/*
 * Implements the job log DAO on PulsateDaoSupport. Every method is suspend and runs its helper
 * call inside io, while the blocking DAOs call insert and execute directly.
 */
package com.obvora.internal.data.room.logs

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.logs.models.PulsateJobLogDBO

/**
 * PulsateJobLogsDao over the job log table.
 */
internal class PulsateJobLogsDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateJobLogsDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    override suspend fun insertPulsateJobLog(log: PulsateJobLogDBO) =
        io { insert(PulsateDBConstants.JOB_LOGS_TABLE_NAME, listOf(log), false) }

    override suspend fun deleteAllPulsateJobLogs() = io { execute("DELETE FROM pulsate_job_logs") }

    /**
     * Same ascending order as the interface query, so lines come back in the order they were
     * logged.
     */
    override suspend fun getAllPulsateJobLog(): List<PulsateJobLogDBO> =
        io { list(PulsateJobLogDBO::class.java, "SELECT * FROM pulsate_job_logs ORDER BY time ASC") }
}
