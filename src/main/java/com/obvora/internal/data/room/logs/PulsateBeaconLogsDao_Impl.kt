/*
 * Implements PulsateBeaconLogsDao with PulsateDaoSupport. Every read is a Flowable built from the
 * log table name, the row class, the SQL and its bound arguments, and flowableOne serves the
 * one-record lookup.
 */
package com.obvora.internal.data.room.logs

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import io.reactivex.rxjava3.core.Flowable

/**
 * PulsateBeaconLogsDao over the beacon log table.
 */
internal class PulsateBeaconLogsDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateBeaconLogsDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * Passed to insert and to each Flowable builder, while the delete SQL names the table
     * literally.
     */
    private val table = PulsateDBConstants.BEACON_LOGS_TABLE_NAME

    /**
     * The record goes in as a one-element list.
     */
    override fun insertPulsateBeaconLog(log: PulsateBeaconLogDBO) = insert(table, listOf(log), true)

    override fun deletePulsateBeaconLogs() = execute("DELETE FROM pulsate_beacon_logs")

    override fun getPulsateBeaconLog(logUuid: String): Flowable<PulsateBeaconLogDBO> =
        flowableOne(table, PulsateBeaconLogDBO::class.java, "SELECT * FROM pulsate_beacon_logs WHERE logUuid = ?", logUuid)

    override fun getPulsateBeaconLogWithStatus(status: String): Flowable<List<PulsateBeaconLogDBO>> =
        flowable(table, PulsateBeaconLogDBO::class.java,
            "SELECT * FROM pulsate_beacon_logs WHERE beaconEventStatus = ? ORDER BY beaconEventTime DESC", status)

    /**
     * The SQL has five ? placeholders, one per searched column, so search is bound five times.
     * Searching 12 binds 12 to beaconUuid, beaconMajor, beaconMinor, beaconEvent and
     * beaconEventDetails alike.
     */
    override fun getPulsateBeaconLogsWithSearch(search: String): Flowable<List<PulsateBeaconLogDBO>> =
        flowable(table, PulsateBeaconLogDBO::class.java,
            "SELECT * FROM pulsate_beacon_logs WHERE beaconUuid LIKE '%' || ? || '%' OR beaconMajor LIKE '%' || ? || '%' OR beaconMinor LIKE '%' || ? || '%' OR beaconEvent LIKE '%' || ? || '%' OR beaconEventDetails LIKE '%' || ? || '%' ORDER BY beaconEventTime DESC", search, search, search, search, search)

    override fun getAllPulsateBeaconLogs(): Flowable<List<PulsateBeaconLogDBO>> =
        flowable(table, PulsateBeaconLogDBO::class.java, "SELECT * FROM pulsate_beacon_logs ORDER BY beaconEventTime DESC")
}
