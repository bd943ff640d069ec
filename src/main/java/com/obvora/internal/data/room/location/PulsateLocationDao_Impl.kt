/*
 * Implements PulsateLocationDao with PulsateDaoSupport. It keeps one keyed last-location row and a
 * history table that grows until deleteLocationHistory clears it.
 */
package com.obvora.internal.data.room.location

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import io.reactivex.rxjava3.core.Single

/**
 * PulsateLocationDao over the last-location and location-history tables.
 */
internal class PulsateLocationDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateLocationDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * Rows built with the default uid all share key "1", so at most one such row can exist.
     */
    override fun insertLastLocation(lastLocation: PulsateLastLocationDBO) =
        insert(PulsateDBConstants.LAST_LOCATION_TABLE_NAME, listOf(lastLocation), true)

    override fun getLastLocation(uid: String): Single<PulsateLastLocationDBO> =
        single(PulsateLastLocationDBO::class.java, "SELECT * FROM pulsate_last_location WHERE uid = ?", uid)

    override fun insertLocationHistory(locationHistory: PulsateLocationHistoryDBO) =
        insert(PulsateDBConstants.LOCATION_HISTORY_TABLE_NAME, listOf(locationHistory), true)

    override fun getAllLocationHistory(): Single<List<PulsateLocationHistoryDBO>> =
        singleList(PulsateLocationHistoryDBO::class.java, "SELECT * FROM pulsate_location_history")

    /**
     * The only suspend member here; it wraps the delete in io to match its suspend signature.
     */
    override suspend fun deleteLocationHistory() = io { execute("DELETE from pulsate_location_history") }
}
