package com.obvora.internal.data.room.location

import android.location.Location
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Repository for accessing location data.
 *
 * @property mPulsateLocationDao The DAO to access the data
 */
internal class PulsateLocationRepo(private val mPulsateLocationDao : PulsateLocationDao) {

    //region LAST LOCATION METHODS

    /**
     * Insert a last location into the database.
     *
     * @param location A location
     */
    fun insertLastLocation(location : Location) {
        // Bundle up additional data
        val lastLocationDBO = PulsateLastLocationDBO(
            location.latitude,
            location.longitude
        )

        // Queue the request to the database facade
        Completable.fromRunnable { mPulsateLocationDao.insertLastLocation(lastLocationDBO) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                // The subscription is not retained; the insert runs to completion even if the
                // caller goes away.
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    // Success and failure are shown through the geofence manager's debug log only.
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Last Location - SUCCESS")
                }
                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Last Location - FAIL")
                    // The error is swallowed after logging, so callers cannot tell that the last
                    // location was not saved.
                    PulsateProvider.instance?.log(e)
                }

            })
    }

    /**
     * Returns the last location
     *
     * @return The most recent location saved to the database
     */
    fun getLastLocation() : Single<PulsateLastLocationDBO> {
        // Reads only the row under uid "1", so the last-location table acts as a single slot that
        // each insert replaces. If no row exists yet the Single fails instead of returning an
        // empty value.
        return mPulsateLocationDao.getLastLocation("1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //endregion

    //region LOCATION HISTORY METHODS

    /**
     * Insert a location history into the database.
     *
     * @param location A location
     */
    fun insertLocationHistory(location: Location) {
        // Bundle up additional data
        val locationHistoryDBO = PulsateLocationHistoryDBO(
            location.latitude,
            location.longitude,
            location.accuracy,
            System.currentTimeMillis()
        )

        // Queue the request to the database facade
        Completable.fromRunnable { mPulsateLocationDao.insertLocationHistory(locationHistoryDBO) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                // Each call adds one history row stamped with the current wall-clock time, not the
                // fix time from the Location.
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Location History - SUCCESS")
                }
                override fun onError(e: Throwable) {
                    // A failed insert loses that history point; nothing is retried.
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "Inserting Location History - FAIL")
                    PulsateProvider.instance?.log(e)
                }

            })
    }

    /**
     * Returns all of the location history
     *
     * @return All location history items
     */
    fun getLocationHistory() : Single<List<PulsateLocationHistoryDBO>> {
        // Returns every stored row with no limit or ordering, and an empty list when the table is
        // empty.
        return mPulsateLocationDao.getAllLocationHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Deletes all location history records from the db
     */
    suspend fun deleteLocationHistory() {
        // Suspends on Room's own executor rather than Rx, so it must be called from a coroutine.
        mPulsateLocationDao.deleteLocationHistory()
    }

    //endregion
}
