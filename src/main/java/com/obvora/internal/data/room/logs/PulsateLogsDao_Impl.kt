/*
 * Implements the debug log DAO on PulsateDaoSupport, with blocking inserts and deletes and a
 * Flowable of the lines for one tag.
 */
package com.obvora.internal.data.room.logs

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import io.reactivex.rxjava3.core.Flowable

/**
 * PulsateLogsDao over the log table.
 */
internal class PulsateLogsDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateLogsDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    override fun insertPulsateLog(log: PulsateLogDBO) = insert(PulsateDBConstants.LOGS_TABLE_NAME, listOf(log), false)

    override fun deletePulsateLogs() = execute("DELETE FROM pulsate_logs")

    /**
     * Filters on the exact tag, oldest line first; the table constant is passed alongside SQL that
     * names the table literally.
     */
    override fun getAllPulsateLogsForTag(tag: String): Flowable<List<PulsateLogDBO>> =
        flowable(PulsateDBConstants.LOGS_TABLE_NAME, PulsateLogDBO::class.java,
            "SELECT * FROM pulsate_logs WHERE tag = ? ORDER BY time ASC", tag)
}
