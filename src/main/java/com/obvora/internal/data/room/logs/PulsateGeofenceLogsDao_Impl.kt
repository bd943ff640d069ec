/*
 * Implements the geofence log DAO by hand on top of PulsateDaoSupport. Writes go through insert
 * and execute. Reads return Flowables that flowable and flowableOne build from raw SQL. Every read
 * orders by geofenceEventTime descending, so the newest event comes first.
 */
package com.obvora.internal.data.room.logs

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import io.reactivex.rxjava3.core.Flowable

/**
 * PulsateGeofenceLogsDao over the geofence log table.
 */
internal class PulsateGeofenceLogsDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateGeofenceLogsDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * Only the insert and the Flowable calls use this constant; each SQL string spells the table
     * name out, so renaming the table means changing both.
     */
    private val table = PulsateDBConstants.GEOFENCE_LOGS_TABLE_NAME

    override fun insertPulsateGeofenceLog(log: PulsateGeofenceLogDBO) = insert(table, listOf(log), true)

    override fun deletePulsateGeofenceLogs() = execute("DELETE FROM pulsate_geofence_logs")

    /**
     * logUuid is the entity's primary key, so at most one row can match.
     */
    override fun getPulsateGeofenceLog(logUuid: String): Flowable<PulsateGeofenceLogDBO> =
        flowableOne(table, PulsateGeofenceLogDBO::class.java, "SELECT * FROM pulsate_geofence_logs WHERE logUuid = ?", logUuid)

    /**
     * Matches the status string exactly, not as a pattern.
     */
    override fun getPulsateGeofenceLogWithStatus(status: String): Flowable<List<PulsateGeofenceLogDBO>> =
        flowable(table, PulsateGeofenceLogDBO::class.java,
            "SELECT * FROM pulsate_geofence_logs WHERE geofenceEventStatus = ? ORDER BY geofenceEventTime DESC", status)

    /**
     * The one search string is bound three times, once per placeholder, and matched as a substring
     * of any of the three columns. For example, "gate" finds a geofenceName of "North Gate", since
     * SQLite's LIKE ignores ASCII case. An empty string matches every log, and a % or _ in it acts
     * as a wildcard.
     */
    override fun getPulsateGeofenceLogsWithSearch(search: String): Flowable<List<PulsateGeofenceLogDBO>> =
        flowable(table, PulsateGeofenceLogDBO::class.java,
            "SELECT * FROM pulsate_geofence_logs WHERE geofenceGuid LIKE '%' || ? || '%' OR geofenceName LIKE '%' || ? || '%' OR geofenceEventDetails LIKE '%' || ? || '%' ORDER BY geofenceEventTime DESC", search, search, search)

    override fun getAllPulsateGeofenceLogs(): Flowable<List<PulsateGeofenceLogDBO>> =
        flowable(table, PulsateGeofenceLogDBO::class.java, "SELECT * FROM pulsate_geofence_logs ORDER BY geofenceEventTime DESC")
}
