/*
 * Stores and reads geofence data through the DAO, running each DAO call on the RxJava io scheduler
 * and delivering its result on the Android main thread. insertGeofences replaces the stored set:
 * it deletes everything, then inserts the new list, and turns a failure in either step into plain
 * completion after logging it. insertActiveGeofence records the current time for a guid and
 * transition type, and nothing is returned to the caller. isActiveGeofence looks that record up
 * again and decides whether it falls inside a time window. While it does so, it appends a running
 * explanation to the log object the caller passes in.
 */
package com.obvora.internal.data.room.geofence

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Holds only the DAO and no other state, so each method builds its own independent Rx chain around
 * one or two DAO calls.
 */
internal class PulsateGeofenceRepo(private val mPulsateGeofenceDao: PulsateGeofenceDao) {

    private fun logGeofencesInserted(list: List<PulsateGeofenceDBO>) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "${list.size} Geofences inserted into database"
        )
    }

    /**
     * Logs the failure and resumes with a completed Completable, so the caller of insertGeofences
     * sees completion even when the insert failed.
     */
    private fun mapInsertError(throwable: Throwable): Completable {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "Inserting Geofences failed"
        )
        return Completable.complete()
    }

    /**
     * Turning the delete error into completion matters because andThen subscribes the insert step
     * only after the delete step completes. Without it, a failed delete would skip the insert and
     * fail the whole chain.
     */
    private fun mapDeleteError(throwable: Throwable): Completable {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "Deleting Geofences failed"
        )
        return Completable.complete()
    }

    /**
     * Called from doFinally after the delete step, which runs once that step ends. Because errors
     * there are already mapped to completion, it also runs after a failed delete.
     */
    fun logAllGeofencesDeleted() {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "All Geofences deleted"
        )
    }

    /**
     * Mapping to DBOs happens right away, but no database work happens until the returned
     * Completable is subscribed. For example, three geofences become three DBOs, all stored rows
     * are deleted, the three are inserted, and "3 Geofences inserted into database" is logged.
     */
    fun insertGeofences(geofences: List<PulsateGeofence>): Completable {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "InsertGeofences"
        )
        val list = mutableListOf<PulsateGeofenceDBO>()

        // Latitude and longitude are stored as strings, so any reader of PulsateGeofenceDBO has to
        // parse them back.
        geofences.forEach {
            list.add(
                PulsateGeofenceDBO(
                    it.guid,
                    it.lat.toString(),
                    it.lng.toString(),
                    it.name,
                    it.radius,
                    it.type
                )
            )
        }
        // Existing geofences are cleared before the new list is stored
        return Completable
            .fromAction {
                mPulsateGeofenceDao.deleteAllGeofences()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(::mapDeleteError)
            .doFinally { logAllGeofencesDeleted() }
            .andThen(
                Completable
                    .fromAction {
                        // Runs only after the delete step completes, so the table holds only this
                        // list, unless one of the two steps failed.
                        mPulsateGeofenceDao.insertGeofences(list)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(::mapInsertError)
                    .doFinally { logGeofencesInserted(list) }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Wraps the DAO query so that it runs on io and its result arrives on the main thread.
     */
    fun getGeofenceList(): Single<List<PulsateGeofenceDBO>> {
        return mPulsateGeofenceDao.getAllGeofences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * What happens when no row matches the guid is decided by the DAO's Single, because this
     * method adds no handling of its own.
     */
    fun getGeofenceWithGuid(geofenceGuid: String): Single<PulsateGeofenceDBO> {
        return mPulsateGeofenceDao.getGeofenceWithGuid(geofenceGuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Subscribes immediately with a timestamp taken at call time. The Disposable is dropped in
     * onSubscribe, so the caller can neither wait for the write nor cancel it.
     */
    fun insertActiveGeofence(guid: String, transitionType: Int) {
        val pulsateActiveGeofenceDBO = PulsateActiveGeofenceDBO(
            guid,
            transitionType,
            System.currentTimeMillis()
        )
        Completable
            .fromAction {
                mPulsateGeofenceDao.insertActiveGeofence(pulsateActiveGeofenceDBO)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Active Geofence - SUCCESS"
                    )
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Active Geofence - FAIL"
                    )
                    // Besides being logged, the failure is handed to PulsateProvider's
                    // crashInstance.
                    PulsateProvider.getInstance().crashInstance(e)
                }
            })
    }

    /**
     * The returned Single always succeeds: true means a stored record exists and its time is
     * inside the window, and false covers every other case, including a lookup error. The passed
     * log object is changed as a side effect. The first line is appended here at call time, and
     * the rest only when the Single is subscribed.
     */
    fun isActiveGeofence(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO, guid: String, transitionType: Int): Single<Boolean> {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
            "Checking if geofence is active"
        )

        pulsateGeofenceLogDBO.geofenceEventDetails = "${pulsateGeofenceLogDBO.geofenceEventDetails}" +
                "Checking if geofence is active\n"

        // The time of 0L is never used. This DBO is built only to get the uid to look up, from the
        // same guid and transitionType used by insertActiveGeofence.
        val pulsateGeofence = PulsateActiveGeofenceDBO(guid, transitionType, 0L)
        // Single.create runs the lookup again on every subscription, so subscribing twice appends
        // the explanation to the log object twice.
        return Single
            .create<Boolean> { emitter ->
                getActiveGeofence(pulsateGeofence.uid)
                    .subscribe(object : SingleObserver<PulsateActiveGeofenceDBO> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(t: PulsateActiveGeofenceDBO) {
                            // The window is 3,600,000 ms normally, or 60,000 ms if any of the
                            // three debug flags is set.
                            val oneHourTimeMillis = TimeUnit.HOURS.toMillis(1)
                            val testOneMinuteTimeMillis = TimeUnit.MINUTES.toMillis(1)
                            // Debug and test modes use a one minute window instead of one hour
                            val maxTime =
                                if (PulsateDebugLogger.LOG_LOCATION_MANAGER || PulsateDebugLogger.PULSATE_TEST_MODE || PulsateDebugLogger.MULTI_LOGIN_MODE)
                                    testOneMinuteTimeMillis
                                else
                                    oneHourTimeMillis
                            val currentTimeMillis = System.currentTimeMillis()
                            // Worked example: a record stored 45 minutes ago gives a difference of
                            // 2,700,000 ms, which is active under the 3,600,000 ms window but not
                            // under the 60,000 ms one. The comparison is inclusive, so a gap equal
                            // to maxTime still counts as active, and a stored time later than now
                            // gives a negative difference, which also counts as active.
                            val active = currentTimeMillis - t.time_millis <= maxTime
                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                                "Checking if geofence is active - Geofence found in list of active geofences - Checking when last event was registered."
                            )

                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                                "Checking if geofence is active - Geofence found in list of active geofences - last event was on - ${
                                    PulsateUtils.getDate(
                                        t.time_millis
                                    )
                                }"
                            )

                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                                "Checking if geofence is active - Geofence found in list of active geofences - current date is - ${
                                    PulsateUtils.getDate(
                                        currentTimeMillis
                                    )
                                }"
                            )

                            pulsateGeofenceLogDBO.geofenceEventDetails =
                                "${pulsateGeofenceLogDBO.geofenceEventDetails}" +
                                        "Geofence found in list of active geofences - " +
                                        "Checking when last event was registered.\n"
                            // trimIndent drops the blank first and last lines of the raw string,
                            // so each of these two appends adds exactly one line ending in a
                            // newline.
                            pulsateGeofenceLogDBO.geofenceEventDetails =
                                "${pulsateGeofenceLogDBO.geofenceEventDetails}" +
                                        """
                        Last event was on - ${PulsateUtils.getDate(t.time_millis)}

                        """.trimIndent()
                            pulsateGeofenceLogDBO.geofenceEventDetails =
                                "${pulsateGeofenceLogDBO.geofenceEventDetails}" +
                                        """
                        Current date is - ${PulsateUtils.getDate(currentTimeMillis)}

                        """.trimIndent()

                            // The two branches change only the log text, and the decision itself
                            // is the active value computed above.
                            if (active) {
                                PulsateDebugLogger.showLog(
                                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                    PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                                    "Checking if geofence is active - " +
                                            "Geofence found in list of active geofences -  " +
                                            "last event was less than 1 hour ago - Geofence is active."
                                )
                                pulsateGeofenceLogDBO.geofenceEventDetails =
                                    "${pulsateGeofenceLogDBO.geofenceEventDetails}Last event was less than 1 hour ago - Geofence is active.\n\n"
                            } else {
                                PulsateDebugLogger.showLog(
                                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                    PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                                    "Checking if geofence is active - " +
                                            "Geofence found in list of active geofences -  " +
                                            "last event was more than 1 hour ago - Geofence is not active."
                                )
                                pulsateGeofenceLogDBO.geofenceEventDetails =
                                    "${pulsateGeofenceLogDBO.geofenceEventDetails}Last event was more than 1 hour ago - Geofence is not active.\n\n"
                            }

                            // Because getActiveGeofence observes on the main thread, this result
                            // is delivered to subscribers of the outer Single on the main thread.
                            emitter.onSuccess(active)
                        }

                        // Every lookup failure lands here and is reported as the geofence not
                        // being found, whatever the actual cause was.
                        override fun onError(e: Throwable) {

                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                                "Checking if geofence is active - Geofence not found in Database - Geofence is not active."
                            )
                            pulsateGeofenceLogDBO.geofenceEventDetails =
                                "${pulsateGeofenceLogDBO.geofenceEventDetails}Geofence not found in list of active geofences - Geofence is not active.\n\n"
                            // Emitting false rather than forwarding the error is what keeps the
                            // returned Single from ever failing.
                            emitter.onSuccess(false)
                        }

                    })

            }
    }

    /**
     * Private helper for isActiveGeofence, which subscribes to it directly; it runs the DAO query
     * on io and delivers on the main thread.
     */
    private fun getActiveGeofence(uid: String): Single<PulsateActiveGeofenceDBO> {
        return mPulsateGeofenceDao.getActiveGeofence(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
