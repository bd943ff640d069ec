/*
 * Keeps an in-memory picture of the app's geofences and of the ones the device is inside, and
 * offers the device's last known location as an Rx Single. start() sets a flag and loads the
 * stored geofences into mAllPulsateGeofenceList. updateGeofences does nothing before start() or
 * after stop(). Each geofencing event goes through insertActiveGeofence, which stores the
 * transition through the data manager, moves the matching geofence in or out of
 * mPulsateGeofenceList and tells the listener. Both lists are plain ArrayLists with no
 * synchronization.
 */
package com.obvora.internal.features.location.geofence

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.LocationServices
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single

/**
 * Watches the user's geofences; the device location comes from the fused location provider.
 */
class PulsateGeofenceManager(private val mApplication: Application) {

    companion object {
        /**
         * Emits the device's last known location and completes, or fails when location permission
         * is missing or the provider has no location yet.
         */
        @SuppressLint("MissingPermission")
        fun b(manager: PulsateGeofenceManager, emitter: ObservableEmitter<in Location>) {
            val application = manager.mApplication
            val fine = ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION)
            val coarse = ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION)
            // Either permission is enough. The check fails only when both fine and coarse location
            // are denied.
            if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
                // tryOnError drops the error when the subscriber is already disposed, instead of
                // passing it to the global Rx error handler.
                emitter.tryOnError(SecurityException("Location permission not granted"))
                return
            }
            // lastLocation is a Task, so b returns at once and the emitter hears from one of the
            // two listeners later.
            LocationServices.getFusedLocationProviderClient(application).lastLocation
                .addOnSuccessListener { location ->
                    if (location != null) {
                        emitter.onNext(location)
                        // Completing after the single onNext gives firstOrError exactly one item
                        // to take.
                        emitter.onComplete()
                    } else {
                        // A null location, meaning the provider has no fix cached, becomes this
                        // error rather than an empty stream.
                        emitter.tryOnError(IllegalStateException("No last known location"))
                    }
                }
                .addOnFailureListener { e -> emitter.tryOnError(e) }
        }
    }

    fun getLastLocation(): Single<Location> {
        // Observable.create runs b again on every subscription, so each subscriber queries the
        // provider anew. firstOrError turns the emitted location into the Single's success and
        // passes errors through.
        return Observable.create<Location> { emitter -> b(this, emitter) }.firstOrError()
    }

    /** The geofences the user is inside now. */
    val mPulsateGeofenceList: MutableList<PulsateGeofence> = ArrayList()

    /** Every geofence of the app, as stored. */
    val mAllPulsateGeofenceList: MutableList<PulsateGeofence> = ArrayList()
    private var mGeofenceListener: IPulsateGeofenceListener? = null
    private var mStarted = false

    /**
     * Looked up through PulsateProvider on every use rather than held in a field.
     */
    private val mDataManager
        get() = PulsateProvider.getDI().dataManager()

    fun setGeofenceListener(listener: IPulsateGeofenceListener?) {
        mGeofenceListener = listener
    }

    /** Starts watching: the stored geofences are loaded. */
    fun start() {
        mStarted = true
        updateGeofences()
    }

    fun stop() {
        mStarted = false
        // Only the inside list is cleared; mAllPulsateGeofenceList keeps its contents until the
        // next load.
        mPulsateGeofenceList.clear()
    }

    /** Loads the stored geofences again, while watching. */
    fun updateGeofences() {
        if (!mStarted) {
            return
        }
        // The subscription is not kept. Each call starts its own load, and each result replaces
        // the whole list when it arrives.
        mDataManager.getGeofenceList().subscribe({ stored ->
            mAllPulsateGeofenceList.clear()
            stored.forEach {
                mAllPulsateGeofenceList.add(PulsateGeofence(it.guid, it.lat.toDouble(), it.lng.toDouble(), it.name, it.radius, it.type))
            }
        }, { e -> PulsateProvider.logError(exception = e) })
    }

    /** Records each geofence the event entered or left, and tells the listener. */
    fun handleGeofencingEvent(geofencingEvent: GeofencingEvent) {
        // Events carrying an error are dropped with no listener call.
        if (geofencingEvent.hasError()) {
            return
        }
        // A null triggeringGeofences is treated as an empty list. Every triggering geofence gets
        // the event's single transition type.
        for (geofence in geofencingEvent.triggeringGeofences.orEmpty()) {
            insertActiveGeofence(geofence.requestId, geofencingEvent.geofenceTransition)
        }
    }

    fun insertActiveGeofence(id: String, type: Int) {
        // The transition is stored for any id, even one not in mAllPulsateGeofenceList.
        mDataManager.insertActiveGeofence(id, type)
        val geofence = mAllPulsateGeofenceList.firstOrNull { it.guid == id }
        if (geofence != null) {
            // Removing first and then re-adding keeps at most one copy. With list [A], a DWELL for
            // A gives remove then add, so [A]; a following EXIT gives [].
            mPulsateGeofenceList.remove(geofence)
            if (type == Geofence.GEOFENCE_TRANSITION_ENTER || type == Geofence.GEOFENCE_TRANSITION_DWELL) {
                mPulsateGeofenceList.add(geofence)
            }
        }
        // The listener is told about every id, whether or not a matching geofence was found.
        mGeofenceListener?.onGeofenceEvent(id, type)
    }

    fun logCurrentState() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "PulsateGeofenceManager - started: $mStarted, inside ${mPulsateGeofenceList.size} of ${mAllPulsateGeofenceList.size}")
    }
}
