/*
 * Starts, stops and feeds the beacon and geofence managers it wraps, and tries to start them again
 * on a timer until the user settings allow it. start() polls every 60 seconds, or after 1 second
 * first on a restart. Each tick checks location permission and the user's location flag on a
 * coroutine, then starts both managers and clears the composite disposable, which ends the
 * polling. update() starts or stops the managers from the current user settings. updateBeacons()
 * and updateGeofences() save new server lists before telling the managers to reload. The remaining
 * methods pass calls straight through to one of the two managers.
 */
package com.obvora.internal.features.location

import android.location.Location

import com.google.android.gms.location.GeofencingEvent
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.beacon.PulsateBeaconManager
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateDeviceUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.altbeacon.beacon.Beacon

import java.util.concurrent.TimeUnit

internal class PulsateLocationManagerPrivate(
    val pulsateBeaconManager: PulsateBeaconManager,
    val pulsateGeofenceManager: PulsateGeofenceManager,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
) {

    /**
     * SupervisorJob keeps the scope usable after one launched job fails, so later ticks and
     * update() calls can still launch.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Logs any throwable that escapes a job's own try/catch, such as one from the permission
     * check, rather than letting it crash the process.
     */
    private val mHandler = CoroutineExceptionHandler { _, throwable -> PulsateProvider.logError(exception = throwable)}

    /**
     * Holds at most the one interval subscription created by start(). Clearing it disposes the
     * subscription and stops the polling.
     */
    private val mCompositeDisposable = CompositeDisposable()

    private fun stop() {
        pulsateBeaconManager.stop()
        pulsateGeofenceManager.stop()
    }

    fun handleGeofencingEvent(geofencingEvent: GeofencingEvent) {
        pulsateGeofenceManager.handleGeofencingEvent(geofencingEvent)
    }

    fun insertActiveBeacon(beacon: Beacon, identifier: String) {
        pulsateBeaconManager.insertActiveBeacon(beacon, identifier)
    }

    fun insertActiveGeofence(id: String, type: Int) {
        pulsateGeofenceManager.insertActiveGeofence(id, type)
    }

    fun logBeaconManagerState() {
        pulsateBeaconManager.logCurrentState()
    }

    fun logGeofenceManagerState() {
        pulsateGeofenceManager.logCurrentState()
    }

    /**
     * Passing true shortens the first start attempt to about 1 second instead of 60.
     */
    fun restart() {
        stop()
        start(true)
    }

    fun setGeofenceListener(listener: IPulsateGeofenceListener) {
        pulsateGeofenceManager.setGeofenceListener(listener)
    }

    fun getActiveGeofences(): List<PulsateGeofence> {
        return pulsateGeofenceManager.mPulsateGeofenceList
    }

    fun getAllGeofences(): List<PulsateGeofence> {
        return pulsateGeofenceManager.mAllPulsateGeofenceList
    }

    /**
     * Example: start() tries at 60 s, 120 s, 180 s and so on, while start(true) tries at 1 s, 61
     * s, 121 s and so on, until one attempt finds location enabled.
     */
    fun start(appRestart: Boolean = false) {
        // Disposes any earlier interval before subscribing a new one, so repeated start() or
        // restart() calls never leave two timers running.
        mCompositeDisposable.clear()
        Observable.interval(
            if (appRestart) {
                1L
            } else {
                60L
            },
            60L,
            TimeUnit.SECONDS,
            Schedulers.computation()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(aLong: Long) {
                    // Each tick runs in its own coroutine on Dispatchers.Default, so the
                    // suspending getUserData() call does not block the RxJava io thread.
                    mScope.launch(mHandler) {
                        if (!PulsateDeviceUtils.isLocationPermissionGranted()) {
                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_BEACON_MANAGER,
                                PulsateLogTag.PULSATE_BEACON_MANAGER,
                                "Trying to start PulsateLocationManager but !isLocationPermissionGranted()."
                            )
                            // Returning without clearing the disposable keeps the timer alive, so
                            // the check is retried on the next tick.
                            return@launch
                        }
                        try {
                            val userData = mPulsateUserUseCases.getUserData()
                            if (userData.isLocationEnabled) {
                                PulsateDebugLogger.showLog(
                                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                                    "Start PulsateLocationManager."
                                )
                                pulsateBeaconManager.start()
                                pulsateGeofenceManager.start()
                                // Clearing here disposes the interval subscription, so the
                                // managers are started once and the polling stops.
                                mCompositeDisposable.clear()
                            } else {
                                PulsateDebugLogger.showLog(
                                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                                    "Start PulsateLocationManager Failed - Location Manager disabled. Use setLocationUpdatesEnabled(true) to turn on Location Scanning."
                                )
                            }
                        } catch (e: Exception) {
                            PulsateProvider.logError(exception = e)
                        }
                    }
                }

                // An error ends the interval stream, so no further start attempts happen until
                // start() is called again.
                override fun onError(e: Throwable) {
                    PulsateProvider.logError(exception = e)
                }

                override fun onComplete() { }
            })
    }

    fun update() {
        // User data is read before the permission check here, the opposite order from start(). A
        // getUserData() failure is therefore logged even when permission is missing.
        mScope.launch (mHandler) {
            try {
                val userData = mPulsateUserUseCases.getUserData()
                if (!PulsateDeviceUtils.isLocationPermissionGranted()) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "Trying to start PulsateLocationManager but !isLocationPermissionGranted()."
                    )
                    return@launch
                }
                if (userData.isLocationEnabled) {
                    // Calls start() without appRestart, so the managers start no sooner than 60
                    // seconds from now.
                    start()
                } else {
                    stop()
                }
            } catch (e: Exception) {
                PulsateProvider.logError(exception = e)
            }
        }
    }

    /**
     * Does nothing when updated is false. A null list is stored as an empty list, and
     * onNewBeaconsReceived() runs only after the insert completes.
     */
    fun updateBeacons(beacons: List<PulsateBeacon>?, updated: Boolean) {
        if (updated) {
            mPulsateDataManager.insertBeacons(beacons ?: ArrayList())
                .subscribe(object : CompletableObserver {
                    // The subscription is not added to mCompositeDisposable, so clearing it in
                    // start() or onNext() never cancels a save in progress.
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        PulsateProvider.logError(exception = e)
                    }
                    override fun onComplete() {
                        pulsateBeaconManager.onNewBeaconsReceived()
                    }
                })
        }
    }

    /**
     * Same flow as updateBeacons(): only when updated is true, null becomes an empty list, and the
     * geofence manager reloads only after the insert completes.
     */
    fun updateGeofences(geofences: List<PulsateGeofence>?, updated: Boolean) {
        if (updated) {
            mPulsateDataManager.insertGeofences(geofences ?: ArrayList())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        PulsateProvider.logError(exception = e)
                    }
                    override fun onComplete() {
                        pulsateGeofenceManager.updateGeofences()
                    }
                })
        }
    }

    /**
     * Delegates to the geofence manager and returns its Single as is.
     */
    fun getLastLocation(): Single<Location> {
        return pulsateGeofenceManager.getLastLocation()
    }

    fun getAllBeacons(): List<PulsateBeacon> {
        return pulsateBeaconManager.mAllPulsateBeacons
    }
}
