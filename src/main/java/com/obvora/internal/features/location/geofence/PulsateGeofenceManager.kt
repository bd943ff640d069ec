package com.obvora.internal.features.location.geofence

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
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
            if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
                emitter.tryOnError(SecurityException("Location permission not granted"))
                return
            }
            LocationServices.getFusedLocationProviderClient(application).lastLocation
                .addOnSuccessListener { location ->
                    if (location != null) {
                        emitter.onNext(location)
                        emitter.onComplete()
                    } else {
                        emitter.tryOnError(IllegalStateException("No last known location"))
                    }
                }
                .addOnFailureListener { e -> emitter.tryOnError(e) }
        }
    }

    fun getLastLocation(): Single<Location> {
        return Observable.create<Location> { emitter -> b(this, emitter) }.firstOrError()
    }
}
