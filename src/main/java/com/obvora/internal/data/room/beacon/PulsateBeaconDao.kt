/*
 * Declares the storage calls the beacon repository builds on: clearing and bulk-inserting known
 * beacons, saving an active beacon, and uid or full-table lookups returned as RxJava Singles that
 * the repository moves onto an IO thread.
 */
package com.obvora.internal.data.room.beacon

import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO

import io.reactivex.rxjava3.core.Single

interface PulsateBeaconDao {
    fun insertActiveBeacon(pulsateActiveBeaconDBO: PulsateActiveBeaconDBO?)

    fun insertBeacons(pulsateBeaconDBOList: List<PulsateBeaconDBO?>?)

    fun deleteAllBeacons()

    fun getBeacon(uid: String?): Single<PulsateBeaconDBO>

    fun getActiveBeacon(uid: String?): Single<PulsateActiveBeaconDBO>

    fun getAllBeacons(): Single<List<PulsateBeaconDBO>>

    fun getAllActiveBeacons(): Single<List<PulsateActiveBeaconDBO>>
}
