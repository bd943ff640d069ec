/*
 * Wraps four log DAOs (general, geofence, beacon, job) and one New Relic DAO, giving callers a
 * single place to insert, query and delete diagnostic records. General, geofence and beacon writes
 * are fire-and-forget RxJava Completables run on the IO scheduler, with failures sent to
 * Crashlytics through PulsateProvider. Their reads return Flowables that query on IO and deliver
 * on the Android main thread. Job-log and New Relic calls are suspend functions on the caller's
 * coroutine, and job-log failures are recorded and echoed to the debug logger instead of thrown.
 * As a lifecycle listener, the class disposes its composite disposable when the app stops.
 */
package com.obvora.internal.data.room.logs

import android.annotation.SuppressLint
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateJobLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Gets every DAO through the constructor and creates none itself. It extends
 * PulsateLifecycleListener only to react to the app stop event, since the other three overrides
 * are empty.
 */
internal class PulsateLogsRepo constructor(
    private val mPulsateLogsDao : PulsateLogsDao,
    private val mPulsateGeofenceLogsDao : PulsateGeofenceLogsDao,
    private val mPulsateBeaconLogsDao : PulsateBeaconLogsDao,
    private val mPulsateJobLogsDao : PulsateJobLogsDao,
    private val mPulsateNewRelicDao : PulsateNewRelicDao,
) : PulsateLifecycleListener() {

    /**
     * Disposed once, on app stop. A disposed CompositeDisposable cannot be reused, and any
     * Disposable added to it afterwards is disposed immediately.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Sends text to the debug logger under the data-manager flag and tag. Whether it is shown
     * depends on PulsateDebugLogger, not on this class.
     */
    private fun log(string: String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER, PulsateLogTag.PULSATE_DATA_MANAGER, string)
    }

    //region DELETE Logs
    @SuppressLint("CheckResult")
    fun deletePulsateLogs() {
        // The delete runs on an IO thread, so the main thread never waits on the database.
        // observeOn moves the observer callbacks, including onError, to the main thread. The
        // method returns before the delete finishes, so a read issued right after may still see
        // the old rows.
        Completable.fromAction { mPulsateLogsDao.deletePulsateLogs() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                // The Disposable is dropped, so this operation cannot be cancelled and runs to
                // completion even after app stop.
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    // The error is reported but not rethrown, so the caller never learns that the
                    // delete failed.
                    PulsateProvider.recordPulsateExceptionInCrashlytics(e)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun deletePulsateGeofenceLogs() {
        // Same pattern as the general-log delete: it runs on IO, errors go to Crashlytics, and the
        // call returns before the delete completes.
        Completable.fromAction { mPulsateGeofenceLogsDao.deletePulsateGeofenceLogs() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    PulsateProvider.recordPulsateExceptionInCrashlytics(e)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun deletePulsateBeaconLogs() {
        // Same fire-and-forget pattern, applied to the beacon log table.
        Completable.fromAction { mPulsateBeaconLogsDao.deletePulsateBeaconLogs() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    PulsateProvider.recordPulsateExceptionInCrashlytics(e)
                }
            })
    }

    suspend fun deleteAllNewRelic() {
        // This delete has no try/catch, so any exception from the DAO propagates to the calling
        // coroutine.
        mPulsateNewRelicDao.deleteAllNewRelic()
    }

    suspend fun deletePulsateJobLogs() {
        log("deletePulsateJobLogs")
        // A failure is caught, reported and logged, so the caller's coroutine continues as if the
        // delete had succeeded.
        try {
            mPulsateJobLogsDao.deleteAllPulsateJobLogs()
            log("deletePulsateJobLogs success")
        } catch (e : Exception) {
            PulsateProvider.recordPulsateExceptionInCrashlytics(e)
            log("deletePulsateJobLogs error")
        }
    }
    //endregion

    //region INSERT Logs
    @SuppressLint("CheckResult")
    fun insertPulsateLog(tag : String, message : String) {
        // The PulsateLogDBO is built inside the action, so its construction also happens on the IO
        // thread, and anything it throws reaches onError.
        Completable.fromAction { mPulsateLogsDao.insertPulsateLog(PulsateLogDBO(tag, message)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    PulsateProvider.recordPulsateExceptionInCrashlytics(e)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun insertPulsateGeofenceLog(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO) {
        // Geofence logs are stored only while at least one of the three debug flags is true. When
        // all three are false, the call returns without touching the database and the DBO is
        // discarded.
        if (PulsateDebugLogger.LOG_LOCATION_MANAGER || PulsateDebugLogger.PULSATE_TEST_MODE || PulsateDebugLogger.MULTI_LOGIN_MODE) {
            Completable.fromAction { mPulsateGeofenceLogsDao.insertPulsateGeofenceLog(pulsateGeofenceLogDBO) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    override fun onError(e: Throwable) {
                        PulsateProvider.recordPulsateExceptionInCrashlytics(e)
                    }
                })
        }
    }

    @SuppressLint("CheckResult")
    fun insertPulsateBeaconLog(pulsateBeaconLogDBO: PulsateBeaconLogDBO) {
        // Gated by the same three flags as the geofence insert. With all three false, beacon logs
        // are silently dropped.
        if (PulsateDebugLogger.LOG_LOCATION_MANAGER || PulsateDebugLogger.PULSATE_TEST_MODE || PulsateDebugLogger.MULTI_LOGIN_MODE) {
            Completable.fromAction { mPulsateBeaconLogsDao.insertPulsateBeaconLog(pulsateBeaconLogDBO) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    override fun onError(e: Throwable) {
                        PulsateProvider.recordPulsateExceptionInCrashlytics(e)
                    }
                })
        }
    }

    suspend fun insertPulsateJobLog(
        tag : String,
        message : String,
    ) {
        log("insertPulsateJobLog")
        // The DBO is built outside the try, so an exception from its construction is not caught
        // here.
        val mRes = PulsateJobLogDBO(tag, message)
        try {
            mPulsateJobLogsDao.insertPulsateJobLog(mRes)
            log("insertPulsateJobLog success")
        } catch (e : Exception) {
            PulsateProvider.recordPulsateExceptionInCrashlytics(e)
            log("insertPulsateJobLog error")
        }
    }
    //endregion

    //region GET Specific Logs
    fun getPulsateGeofenceLog(logUuid : String): Flowable<PulsateGeofenceLogDBO> {
        // Nothing runs until a caller subscribes. The query then runs on IO, and each emission
        // arrives on the main thread, so subscribers may touch UI directly. The caller owns the
        // subscription and must dispose it.
        return mPulsateGeofenceLogsDao.getPulsateGeofenceLog(logUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Filters geofence logs by status. It has the same threading as the single-log lookup, with a
     * list emitted per result.
     */
    fun getPulsateGeofenceLogWithStatus(status : String): Flowable<List<PulsateGeofenceLogDBO>> {
        return mPulsateGeofenceLogsDao.getPulsateGeofenceLogWithStatus(status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The search string is passed to the DAO unchanged, and any matching rules live in the DAO
     * query.
     */
    fun getPulsateGeofenceLogsWithSearch(search : String): Flowable<List<PulsateGeofenceLogDBO>> {
        return mPulsateGeofenceLogsDao.getPulsateGeofenceLogsWithSearch(search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPulsateBeaconLog(logUuid : String): Flowable<PulsateBeaconLogDBO> {
        // Beacon counterpart of the geofence lookup by UUID, with identical scheduling.
        return mPulsateBeaconLogsDao.getPulsateBeaconLog(logUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPulsateBeaconLogWithStatus(status : String): Flowable<List<PulsateBeaconLogDBO>> {
        return mPulsateBeaconLogsDao.getPulsateBeaconLogWithStatus(status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPulsateBeaconLogsWithSearch(search : String): Flowable<List<PulsateBeaconLogDBO>> {
        return mPulsateBeaconLogsDao.getPulsateBeaconLogsWithSearch(search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    //endregion

    //region GET All Logs
    fun getAllPulsateLogsForTag(tag : String): Flowable<List<PulsateLogDBO>> {
        // Only general logs with the given tag are emitted. The tag is passed through unchanged.
        return mPulsateLogsDao.getAllPulsateLogsForTag(tag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getAllPulsateGeofenceLogs(): Flowable<List<PulsateGeofenceLogDBO>> {
        return mPulsateGeofenceLogsDao.getAllPulsateGeofenceLogs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getAllPulsateBeaconLogs(): Flowable<List<PulsateBeaconLogDBO>> {
        return mPulsateBeaconLogsDao.getAllPulsateBeaconLogs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    suspend fun getAllPulsateJobLogs() : List<PulsateJobLogDBO> {
        log("getAllPulsateJobLogs")
        // Starts as an empty list, so a failed query returns empty instead of throwing. Callers
        // cannot tell a failure from an empty table.
        var results: List<PulsateJobLogDBO> = ArrayList()
        try {
            results = mPulsateJobLogsDao.getAllPulsateJobLog()
            log("getAllPulsateJobLogs success")
        } catch (e : Exception) {
            PulsateProvider.recordPulsateExceptionInCrashlytics(e)
            log("getAllPulsateJobLogs error")
        }
        return results
    }
    //endregion

    override fun onPulsateAppEvent(event: PulsateAppEvent)
    {
        // Only OnAppStop is handled, and other app events are ignored.
        if (event is PulsateAppEvent.OnAppStop) {
            mCompositeDisposable.dispose()
        }
    }

    /**
     * Fragment, activity and session events need no handling in this repository.
     */
    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent)
    {

    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent)
    {

    }

    override fun onPulsateSessionEvent(event: PulsateSessionEvent)
    {

    }
}
