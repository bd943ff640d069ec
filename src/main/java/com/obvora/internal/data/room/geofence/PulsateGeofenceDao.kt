package com.obvora.internal.data.room.geofence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import io.reactivex.rxjava3.core.Single

/**
 * Storage for the known geofence list and the active-geofence records. The Single lookups fail
 * when no row matches; the repository treats that as "not found".
 */
@Dao
interface PulsateGeofenceDao {

    /**
     * Used before insertGeofences so that each insert replaces the full set.
     */
    @Query("DELETE FROM ${PulsateDBConstants.GEOFENCE_TABLE_NAME}")
    fun deleteAllGeofences()

    /**
     * A geofence with an existing primary key replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGeofences(geofences: List<PulsateGeofenceDBO>)

    @Query("SELECT * FROM ${PulsateDBConstants.GEOFENCE_TABLE_NAME}")
    fun getAllGeofences(): Single<List<PulsateGeofenceDBO>>

    /**
     * Room's Single fails with EmptyResultSetException when no row matches.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.GEOFENCE_TABLE_NAME} WHERE ${PulsateDBConstants.COLUMN_GUID} = :guid")
    fun getGeofenceWithGuid(guid: String): Single<PulsateGeofenceDBO>

    /**
     * Replacing keeps one record per uid, holding the latest values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertActiveGeofence(activeGeofence: PulsateActiveGeofenceDBO)

    @Query("SELECT * FROM ${PulsateDBConstants.ACTIVE_GEOFENCE_TABLE_NAME} WHERE ${PulsateDBConstants.COLUMN_UID} = :uid")
    fun getActiveGeofence(uid: String): Single<PulsateActiveGeofenceDBO>
}
