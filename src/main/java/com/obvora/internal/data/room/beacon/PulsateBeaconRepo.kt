/*
 * Wraps the beacon DAO so that its queries and writes run on the RxJava IO scheduler and report
 * back on the Android main thread. insertBeacons replaces the stored beacon list that
 * isValidBeacon later checks detected ids against. insertActiveBeacon records a detection that
 * isActiveBeacon later reads back to decide whether the same beacon fired recently. Both check
 * methods turn any DAO error into false, so their callers only ever see a Boolean. isActiveBeacon
 * also appends its reasoning to the beaconEventDetails text of the log object passed to it.
 */
package com.obvora.internal.data.room.beacon

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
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

import org.altbeacon.beacon.Beacon

/**
 * The DAO is the only state this class holds.
 */
class PulsateBeaconRepo(private val mPulsateBeaconDao: PulsateBeaconDao) {

    companion object {
        /**
         * Logs how many beacons an insert stored.
         */
        fun logBeaconsInserted(list: List<*>) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_BEACON_MANAGER,
                PulsateLogTag.PULSATE_BEACON_MANAGER,
                list.size.toString() + " Beacons inserted into database"
            )
        }
    }

    /**
     * The DAO lookup runs on an IO thread, and the row or the DAO's error is delivered on the main
     * thread; isActiveBeacon reads any error as not active.
     */
    private fun getActiveBeacon(uid: String?): Single<PulsateActiveBeaconDBO> {
        return mPulsateBeaconDao.getActiveBeacon(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same threading as getActiveBeacon; isValidBeacon maps any error from it to false.
     */
    private fun getBeacon(uid: String?): Single<PulsateBeaconDBO> {
        return mPulsateBeaconDao.getBeacon(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The query runs only when the caller subscribes, and each subscription queries again.
     */
    fun getBeaconList(): Single<List<PulsateBeaconDBO>> {
        return mPulsateBeaconDao.getAllBeacons().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun insertActiveBeacon(beacon: Beacon, event: String) {
        // Each AltBeacon identifier is stored in its string form by concatenating it onto an empty
        // string; a null identifier would become the text null.
        val pulsateActiveBeaconDBO = PulsateActiveBeaconDBO(
            "" + beacon.id1, "" + beacon.id2,
            "" + beacon.id3, event
        )
        // The write starts at once on an IO thread. The Disposable handed to onSubscribe is
        // dropped, so the write cannot be cancelled, and the caller gets no signal of success or
        // failure beyond the logs.
        Completable.fromAction { mPulsateBeaconDao.insertActiveBeacon(pulsateActiveBeaconDBO) }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : CompletableObserver {
                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "Inserting Active Beacon - SUCCESS"
                    )
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "Inserting Active Beacon - FAIL"
                    )
                    PulsateProvider.log(null, e)
                }

                override fun onSubscribe(d: Disposable) {}
            })
    }

    fun insertBeacons(beacons: List<PulsateBeacon>): Completable {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_MANAGER,
            "InsertBeacons"
        )
        // The rows are built eagerly when insertBeacons is called, keeping the uuid, major and
        // minor of each beacon in input order; an empty input makes the later insert store
        // nothing, leaving the table empty after the delete.
        val pulsateBeaconDBOList: MutableList<PulsateBeaconDBO> = ArrayList()
        for (beacon in beacons) {
            pulsateBeaconDBOList.add(
                PulsateBeaconDBO(
                    beacon.uuid, beacon.major,
                    beacon.minor
                )
            )
        }
        // Delete the old beacons first, then insert the new ones; failures of either step are only logged
        return Completable.fromAction {
            // Nothing here runs until the returned Completable is subscribed, and every
            // subscription repeats both the delete and the insert.
            mPulsateBeaconDao.deleteAllBeacons()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_BEACON_MANAGER,
                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                    "Deleting beacons failed"
                )
                // Replacing the error with complete lets andThen go on to the insert even when the
                // delete failed, so the new rows are added next to any rows the failed delete left
                // behind.
                Completable.complete()
            }.doOnComplete {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_BEACON_MANAGER,
                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                    "All beacons deleted"
                )
            }.andThen(
                Completable.fromAction {
                    // andThen subscribes to this insert only after the delete step has finished,
                    // so the two DAO calls never overlap.
                    mPulsateBeaconDao.insertBeacons(pulsateBeaconDBOList)
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_BEACON_MANAGER,
                            PulsateLogTag.PULSATE_BEACON_MANAGER,
                            "Inserting Beacons failed"
                        )
                        // With this error swallowed as well, callers of insertBeacons are never
                        // told that either step failed.
                        Completable.complete()
                    }.doOnComplete {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_BEACON_MANAGER,
                            PulsateLogTag.PULSATE_BEACON_MANAGER,
                            pulsateBeaconDBOList.size.toString() + " Beacons inserted into database"
                        )
                    }
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reports whether the stored active-beacon row for id1, id2 and id3 has a timestamp inside the
     * time window; event only goes into the DBO built for the uid.
     */
    fun isActiveBeacon(
        pulsateBeaconLogDBO: PulsateBeaconLogDBO, id1: String,
        id2: String, id3: String, event: String
    ): Single<Boolean> {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "Checking if beacon is active"
        )
        // This first note is appended as soon as the method is called. The remaining notes are
        // appended only after the returned Single is subscribed and the lookup finishes, so
        // pulsateBeaconLogDBO is changed later, on the main thread.
        pulsateBeaconLogDBO.beaconEventDetails =
            pulsateBeaconLogDBO.beaconEventDetails + "Checking if beacon is active\n"
        // This DBO is built only for its uid, so the lookup key is derived the same way as for
        // rows saved by insertActiveBeacon.
        val pulsateActiveBeaconDBO = PulsateActiveBeaconDBO(id1, id2, id3, event)
        // The inner Disposable is ignored, so disposing the returned Single does not cancel the
        // DAO lookup; the emitter always receives a value and never an error.
        return Single.create { emitter ->
            getActiveBeacon(pulsateActiveBeaconDBO.uid).subscribe(object : SingleObserver<PulsateActiveBeaconDBO> {
                // This parameter shadows the outer DBO, so from here on time_millis comes from the
                // stored row and not from the freshly built one.
                override fun onSuccess(pulsateActiveBeaconDBO: PulsateActiveBeaconDBO) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database"
                    )
                    // The window is one hour, cut to five minutes when any of the three debug
                    // flags is set.
                    var timeLimit = TimeUnit.HOURS.toMillis(1)
                    if (PulsateDebugLogger.LOG_LOCATION_MANAGER || PulsateDebugLogger.PULSATE_TEST_MODE
                        || PulsateDebugLogger.MULTI_LOGIN_MODE
                    ) {
                        timeLimit = TimeUnit.MINUTES.toMillis(5)
                    }
                    val current = System.currentTimeMillis()
                    // event now shadows the String parameter and holds the result. The check is
                    // inclusive: a last event at 10:00 with the current time 10:40 gives 40
                    // minutes, which is active within one hour but not within five minutes, and a
                    // gap of exactly the limit still counts as active.
                    val event = (current - pulsateActiveBeaconDBO.time_millis <= timeLimit)
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database - Checking when last event was registered."
                    )
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database - last event was on - " +
                                PulsateUtils.getDate(pulsateActiveBeaconDBO.time_millis)
                    )
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database - current date is - " +
                                PulsateUtils.getDate(current)
                    )
                    pulsateBeaconLogDBO.beaconEventDetails =
                        pulsateBeaconLogDBO.beaconEventDetails + "Beacon found in list of active beacons - Checking when last event was registered.\n"
                    // trimIndent drops the leading and trailing blank lines and the 20-space
                    // indent, so this append and the next each add only the label and date
                    // followed by one newline.
                    pulsateBeaconLogDBO.beaconEventDetails =
                        pulsateBeaconLogDBO.beaconEventDetails +
                                ("\n                    Last event was on - " + PulsateUtils.getDate(pulsateActiveBeaconDBO.time_millis) +
                                        "\n\n                        ").trimIndent()
                    pulsateBeaconLogDBO.beaconEventDetails =
                        pulsateBeaconLogDBO.beaconEventDetails +
                                ("\n                    Current date is - " + PulsateUtils.getDate(current) +
                                        "\n\n                        ").trimIndent()
                    if (event) {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_BEACON_MANAGER,
                            PulsateLogTag.PULSATE_BEACON_EVENT,
                            "Checking if beacon is active - Beacon found in Database -  last event was less than 1 hour ago - Beacon is active."
                        )
                        pulsateBeaconLogDBO.beaconEventDetails =
                            pulsateBeaconLogDBO.beaconEventDetails + "Last event was less than 1 hour ago - Beacon is active.\n\n"
                    } else {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_BEACON_MANAGER,
                            PulsateLogTag.PULSATE_BEACON_EVENT,
                            "Checking if beacon is active - Beacon found in Database -  last event was more than 1 hour ago - Beacon is not active."
                        )
                        pulsateBeaconLogDBO.beaconEventDetails =
                            pulsateBeaconLogDBO.beaconEventDetails + "Last event was more than 1 hour ago - Beacon is not active.\n\n"
                    }
                    emitter.onSuccess(event)
                }

                // Any error from the lookup, not only a missing row, is read as not active and
                // emitted as false.
                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon not found in Database - Beacon is not active."
                    )
                    pulsateBeaconLogDBO.beaconEventDetails =
                        pulsateBeaconLogDBO.beaconEventDetails + "Beacon not found in list of active beacons - Beacon is not active.\n\n"
                    emitter.onSuccess(false)
                }

                override fun onSubscribe(d: Disposable) {}
            })
        }
    }

    /**
     * A beacon is valid when a row with the same uid exists in the list stored by insertBeacons;
     * the three ids must match the strings that PulsateBeaconDBO was built from there.
     */
    fun isValidBeacon(id1: String, id2: String, id3: String): Single<Boolean> {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "Checking if beacon is valid"
        )
        // Only the uid of this temporary DBO is used, as the lookup key.
        val uid = PulsateBeaconDBO(id1, id2, id3).uid
        return Single.create { emitter ->
            getBeacon(uid).subscribe(object : SingleObserver<PulsateBeaconDBO> {
                override fun onSuccess(pulsateBeaconDBO: PulsateBeaconDBO) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Beacon is valid and will be sent to server"
                    )
                    emitter.onSuccess(true)
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Beacon is not valid and will not be sent to server"
                    )
                    // Errors become false, so this Single never fails; as in isActiveBeacon, the
                    // inner subscription's Disposable is dropped and the lookup cannot be
                    // cancelled.
                    emitter.onSuccess(false)
                }

                override fun onSubscribe(d: Disposable) {}
            })
        }
    }
}
