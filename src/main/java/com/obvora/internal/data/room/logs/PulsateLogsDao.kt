package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import io.reactivex.rxjava3.core.Flowable

/**
 * The DAO for the SDK's debug log.
 */
@Dao
interface PulsateLogsDao {

    /**
     * uid left null is assigned by the database, so each call appends a line. No conflict strategy
     * is set.
     */
    @Insert
    fun insertPulsateLog(log: PulsateLogDBO)

    /**
     * Clears the lines of every tag, not only one.
     */
    @Query("DELETE FROM ${PulsateDBConstants.LOGS_TABLE_NAME}")
    fun deletePulsateLogs()

    /**
     * The lines logged under [tag], oldest first; emits again whenever the table changes.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.LOGS_TABLE_NAME} WHERE ${PulsateDBConstants.COLUMN_TAG} = :tag ORDER BY time ASC")
    fun getAllPulsateLogsForTag(tag: String): Flowable<List<PulsateLogDBO>>
}
