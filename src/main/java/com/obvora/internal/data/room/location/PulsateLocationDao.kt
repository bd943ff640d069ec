package com.obvora.internal.data.room.location

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import io.reactivex.rxjava3.core.Single

/**
 * The DAO for accessing location data.
 */
@Dao
interface PulsateLocationDao {

    //region LAST LOCATION METHODS

    /**
     * Insert a last location into the database, replacing any existing entry.
     *
     * @param lastLocation A last location to add to the database
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLastLocation(lastLocation : PulsateLastLocationDBO)

    /**
     * Retrieves the last location stored under the given uid.
     *
     * @return The last location
     */
    @Query("SELECT * FROM ${PulsateDBConstants.LAST_LOCATION_TABLE_NAME} WHERE uid = :uid")
    fun getLastLocation(uid : String) : Single<PulsateLastLocationDBO>

    //endregion

    //region LOCATION HISTORY METHODS

    /**
     * Insert a location history into the database, replacing any existing entry.
     *
     * @param locationHistory A location history to add to the database
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocationHistory(locationHistory : PulsateLocationHistoryDBO)

    /**
     * Retrieves all location history entries.
     *
     * @return A location history
     */
    @Query("SELECT * FROM ${PulsateDBConstants.LOCATION_HISTORY_TABLE_NAME}")
    fun getAllLocationHistory() : Single<List<PulsateLocationHistoryDBO>>

    /**
     * Clears the current location history
     */
    @Query("DELETE from ${PulsateDBConstants.LOCATION_HISTORY_TABLE_NAME}")
    suspend fun deleteLocationHistory()

    //endregion
}
