/*
 * Declares the Room queries for the geofence event log, mirroring the beacon log DAO: insert,
 * clear-all, and Flowable reads by logUuid, by status, by text search and in full. The list reads
 * sort newest geofenceEventTime first.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import io.reactivex.rxjava3.core.Flowable

/**
 * The DAO for the geofence event records. The Flowables emit again whenever the table changes.
 */
@Dao
interface PulsateGeofenceLogsDao {

    /**
     * With REPLACE, a record whose primary key is already stored overwrites the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPulsateGeofenceLog(log: PulsateGeofenceLogDBO)

    @Query("DELETE FROM ${PulsateDBConstants.GEOFENCE_LOGS_TABLE_NAME}")
    fun deletePulsateGeofenceLogs()

    /**
     * When no row matches logUuid, Room emits nothing rather than an error.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.GEOFENCE_LOGS_TABLE_NAME} WHERE ${PulsateDBConstants.COLUMN_LOG_UUID} = :logUuid")
    fun getPulsateGeofenceLog(logUuid: String): Flowable<PulsateGeofenceLogDBO>

    /**
     * Status must match exactly.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.GEOFENCE_LOGS_TABLE_NAME} WHERE geofenceEventStatus = :status ORDER BY geofenceEventTime DESC")
    fun getPulsateGeofenceLogWithStatus(status: String): Flowable<List<PulsateGeofenceLogDBO>>

    /**
     * Records whose geofence guid, name or details contain [search].
     */
    @Query(
        "SELECT * FROM ${PulsateDBConstants.GEOFENCE_LOGS_TABLE_NAME} WHERE geofenceGuid LIKE '%' || :search || '%' " +
            "OR geofenceName LIKE '%' || :search || '%' OR geofenceEventDetails LIKE '%' || :search || '%' ORDER BY geofenceEventTime DESC"
    )
    /**
     * Only three columns are searched. With the %search% wrapping, an empty search matches every
     * row that has a non-null value in at least one of them.
     */
    fun getPulsateGeofenceLogsWithSearch(search: String): Flowable<List<PulsateGeofenceLogDBO>>

    @Query("SELECT * FROM ${PulsateDBConstants.GEOFENCE_LOGS_TABLE_NAME} ORDER BY geofenceEventTime DESC")
    fun getAllPulsateGeofenceLogs(): Flowable<List<PulsateGeofenceLogDBO>>
}
