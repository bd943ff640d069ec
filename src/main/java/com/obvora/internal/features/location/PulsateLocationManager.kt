/*
 * Lets the app ask for location permissions and read or change the user's location settings.
 * Starting, updating, the last location and state logs are left to PulsateLocationManagerPrivate.
 * Reads of the settings run on an IO coroutine and answer through a listener. Changes are stored
 * in the user data, and turning updates on or off also tells the server and asks the private
 * manager to update.
 */
package com.obvora.internal.features.location

import android.Manifest
import android.app.Activity
import android.location.Location
import android.os.Build
import androidx.core.app.ActivityCompat
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateLocationManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The SDK's location side as the app uses it: the permissions, the user's location settings, and
 * the beacons and geofences around the user (PulsateLocationManagerPrivate).
 */
class PulsateLocationManager internal constructor(
    private val mPrivate: PulsateLocationManagerPrivate,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
) : IPulsateLocationManager {

    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Computes value on an IO thread and hands the result to listener, or hands a thrown error to
     * listener.onError. Listeners are called on that IO thread, and with a null listener the
     * result is dropped.
     */
    private fun <T> read(listener: IPulsateValueListener<T?>?, value: suspend () -> T) {
        mScope.launch(CoroutineExceptionHandler { _, e -> listener?.onError(e) }) {
            listener?.onSuccess(value())
        }
    }

    fun askForLocationPermission(activity: Activity, requestCode: Int) {
        // Fine and coarse location are asked together, and the answer arrives in the activity's
        // permission result callback with requestCode.
        ActivityCompat.requestPermissions(activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), requestCode)
    }

    fun askForBackgroundLocationPermission(activity: Activity, requestCode: Int) {
        // Background location is a separate permission only from Android 10 (API 29); below that,
        // this asks nothing and no result comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), requestCode)
        }
    }

    /**
     * The device's last known location; fails when there is none or location permission is missing.
     */
    fun getLastLocation(): Single<Location> {
        return mPrivate.getLastLocation()
    }

    fun getLastKnownLocation(listener: IPulsateValueListener<Location?>?) {
        // Errors, including having no location, go to onError; with a null listener the outcome is
        // dropped.
        getLastLocation().subscribe({ listener?.onSuccess(it) }, { e -> listener?.onError(e) })
    }

    fun isLocationUpdatesEnabled(listener: IPulsateValueListener<Boolean?>?) =
        read(listener) { mPulsateUserUseCases.getUserData().isLocationEnabled }

    /** Keeps the setting, tells the server, and starts or stops watching. */
    fun setLocationUpdatesEnabled(enabled: Boolean) {
        mScope.launch(CoroutineExceptionHandler { _, e -> PulsateProvider.logError(exception = e) }) {
            mPulsateUserUseCases.updateUserData { it.copy(isLocationEnabled = enabled) }
            // Runs after the stored setting has been updated, in the same coroutine, and is
            // skipped if that update throws.
            mPrivate.update()
        }
        // The server call runs apart from the local update, so one can succeed while the other
        // fails; its errors are only logged.
        mPulsateDataManager.setLocationSettings(enabled).subscribe({}, { e -> PulsateProvider.log(null, e) })
    }

    fun isLocationWithBeaconEvents(listener: IPulsateValueListener<Boolean?>?) =
        read(listener) { mPulsateUserUseCases.getUserData().sendLocationWithBeacons }

    fun sendLocationWithBeaconEvents(enabled: Boolean) {
        mScope.launch(CoroutineExceptionHandler { _, e -> PulsateProvider.logError(exception = e) }) {
            mPulsateUserUseCases.updateUserData { it.copy(sendLocationWithBeacons = enabled) }
        }
    }

    fun setGeofenceListener(listener: IPulsateGeofenceListener?) {
        // A null listener is ignored, so any listener set earlier stays in place.
        if (listener != null) {
            mPrivate.setGeofenceListener(listener)
        }
    }

    fun logCurrentState() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_LOCATION_MANAGER, PulsateLogTag.PULSATE_MANAGER, "PulsateLocationManager - state")
        mPrivate.logBeaconManagerState()
        mPrivate.logGeofenceManagerState()
    }

    fun start() {
        mPrivate.start()
    }
}
