/*
 * Backs PulsateGeofenceDao with PulsateDaoSupport. Inserts hand a table name and rows to insert,
 * and reads run raw SQL through single or singleList with the value bound to the ? placeholder.
 */
package com.obvora.internal.data.room.geofence

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import io.reactivex.rxjava3.core.Single

/**
 * PulsateGeofenceDao over the geofence and active-geofence tables.
 */
internal class PulsateGeofenceDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateGeofenceDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    override fun deleteAllGeofences() = execute("DELETE FROM pulsate_geofence")

    /**
     * The list is passed on as given, with no null filtering, since its type admits no nulls.
     */
    override fun insertGeofences(geofences: List<PulsateGeofenceDBO>) =
        insert(PulsateDBConstants.GEOFENCE_TABLE_NAME, geofences, true)

    override fun getAllGeofences(): Single<List<PulsateGeofenceDBO>> =
        singleList(PulsateGeofenceDBO::class.java, "SELECT * FROM pulsate_geofence")

    override fun getGeofenceWithGuid(guid: String): Single<PulsateGeofenceDBO> =
        single(PulsateGeofenceDBO::class.java, "SELECT * FROM pulsate_geofence WHERE guid = ?", guid)

    /**
     * The single record is wrapped in a one-element list so it can use the same insert path.
     */
    override fun insertActiveGeofence(activeGeofence: PulsateActiveGeofenceDBO) =
        insert(PulsateDBConstants.ACTIVE_GEOFENCE_TABLE_NAME, listOf(activeGeofence), true)

    /**
     * The lookup is by uid alone, so the caller must build the same uid the stored row used.
     */
    override fun getActiveGeofence(uid: String): Single<PulsateActiveGeofenceDBO> =
        single(PulsateActiveGeofenceDBO::class.java, "SELECT * FROM pulsate_active_geofence WHERE uid = ?", uid)
}
