/*
 * Implements PulsateBeaconDao on top of PulsateDaoSupport. Writes hand a table name and rows to
 * insert, and reads run raw SQL through single or singleList with bound arguments. Each table keys
 * its rows by uid.
 */
package com.obvora.internal.data.room.beacon

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import io.reactivex.rxjava3.core.Single

/**
 * PulsateBeaconDao over the beacon and active-beacon tables.
 */
internal class PulsateBeaconDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateBeaconDao {
    companion object {
        /**
         * Returns an empty list because neither beacon table needs a type converter.
         */
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * A null argument becomes an empty list through listOfNotNull. Active-beacon rows are keyed by
     * the upper-cased join of id1, id2, id3 and event, so ids abc, 1 and 2 with event enter give
     * uid ABC12ENTER.
     */
    override fun insertActiveBeacon(pulsateActiveBeaconDBO: PulsateActiveBeaconDBO?) {
        insert(PulsateDBConstants.ACTIVE_BEACON_TABLE_NAME, listOfNotNull(pulsateActiveBeaconDBO), true)
    }

    /**
     * A null list becomes empty and null entries are dropped, so [a, null, b] inserts only a and
     * b.
     */
    override fun insertBeacons(pulsateBeaconDBOList: List<PulsateBeaconDBO?>?) {
        insert(PulsateDBConstants.BEACON_TABLE_NAME, pulsateBeaconDBOList.orEmpty().filterNotNull(), true)
    }

    override fun deleteAllBeacons() = execute("DELETE FROM pulsate_beacon")

    override fun getBeacon(uid: String?): Single<PulsateBeaconDBO> =
        single(PulsateBeaconDBO::class.java, "SELECT * FROM pulsate_beacon WHERE uid = ?", uid)

    override fun getActiveBeacon(uid: String?): Single<PulsateActiveBeaconDBO> =
        single(PulsateActiveBeaconDBO::class.java, "SELECT * FROM pulsate_active_beacon WHERE uid = ?", uid)

    override fun getAllBeacons(): Single<List<PulsateBeaconDBO>> =
        singleList(PulsateBeaconDBO::class.java, "SELECT * FROM pulsate_beacon")

    override fun getAllActiveBeacons(): Single<List<PulsateActiveBeaconDBO>> =
        singleList(PulsateActiveBeaconDBO::class.java, "SELECT * FROM pulsate_active_beacon")
}
