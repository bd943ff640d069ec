/*
 * Keeps an in-memory copy of the app's stored beacons while started and reloads it whenever new
 * beacons arrive. It also passes beacon sightings on to the data manager to be stored.
 */
package com.obvora.internal.features.location.beacon

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import org.altbeacon.beacon.Beacon

/**
 * The app's beacons: the stored list while watching, and the beacon events seen.
 */
internal class PulsateBeaconManager(private val mPulsateDataManager: PulsateDataManager) {

    /** Every beacon of the app, as stored. */
    val mAllPulsateBeacons: MutableList<PulsateBeacon> = ArrayList()
    /**
     * Gates reloads: while this is false, onNewBeaconsReceived does nothing, and stop leaves the
     * last loaded list in place.
     */
    private var mStarted = false

    fun start() {
        mStarted = true
        onNewBeaconsReceived()
    }

    fun stop() {
        mStarted = false
    }

    /** Loads the stored beacons again, while watching. */
    fun onNewBeaconsReceived() {
        if (!mStarted) {
            return
        }
        // The list is emptied and refilled only on success, keeping the uuid, major and minor of
        // each stored beacon; on error the old list stays.
        mPulsateDataManager.getBeaconList().subscribe({ stored ->
            mAllPulsateBeacons.clear()
            stored.forEach { mAllPulsateBeacons.add(PulsateBeacon(it.uuid, it.major, it.minor)) }
        }, { e -> PulsateProvider.logError(exception = e) })
    }

    fun insertActiveBeacon(beacon: Beacon, identifier: String) {
        mPulsateDataManager.insertActiveBeacon(beacon, identifier)
    }

    fun logCurrentState() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER,
            "PulsateBeaconManager - started: $mStarted, beacons: ${mAllPulsateBeacons.size}")
    }
}
