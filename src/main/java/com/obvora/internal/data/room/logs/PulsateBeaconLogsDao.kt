/*
 * Declares the Room queries for the beacon event log: one insert, one clear-all, and reads by
 * logUuid, by status, by text search and in full, each returned as a Flowable. The list reads sort
 * by beaconEventTime, newest first.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import io.reactivex.rxjava3.core.Flowable

/**
 * The DAO for the beacon event records. The Flowables emit again whenever the table changes.
 */
@Dao
interface PulsateBeaconLogsDao {

    /**
     * With REPLACE, a record whose primary key is already stored overwrites the old row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPulsateBeaconLog(log: PulsateBeaconLogDBO)

    @Query("DELETE FROM ${PulsateDBConstants.BEACON_LOGS_TABLE_NAME}")
    fun deletePulsateBeaconLogs()

    /**
     * Room's single-object Flowable emits nothing while no row matches logUuid.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.BEACON_LOGS_TABLE_NAME} WHERE ${PulsateDBConstants.COLUMN_LOG_UUID} = :logUuid")
    fun getPulsateBeaconLog(logUuid: String): Flowable<PulsateBeaconLogDBO>

    /**
     * Status is compared for exact equality, not as a pattern.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.BEACON_LOGS_TABLE_NAME} WHERE beaconEventStatus = :status ORDER BY beaconEventTime DESC")
    fun getPulsateBeaconLogWithStatus(status: String): Flowable<List<PulsateBeaconLogDBO>>

    /**
     * Records whose beacon ids, event or details contain [search].
     */
    @Query(
        "SELECT * FROM ${PulsateDBConstants.BEACON_LOGS_TABLE_NAME} WHERE beaconUuid LIKE '%' || :search || '%' " +
            "OR beaconMajor LIKE '%' || :search || '%' OR beaconMinor LIKE '%' || :search || '%' " +
            "OR beaconEvent LIKE '%' || :search || '%' OR beaconEventDetails LIKE '%' || :search || '%' ORDER BY beaconEventTime DESC"
    )
    /**
     * Each column is tested against %search%, so an empty search matches every non-null value, and
     * any % or _ in the text acts as a wildcard. SQLite's LIKE ignores ASCII case.
     */
    fun getPulsateBeaconLogsWithSearch(search: String): Flowable<List<PulsateBeaconLogDBO>>

    @Query("SELECT * FROM ${PulsateDBConstants.BEACON_LOGS_TABLE_NAME} ORDER BY beaconEventTime DESC")
    fun getAllPulsateBeaconLogs(): Flowable<List<PulsateBeaconLogDBO>>
}
