/*
 * Implements the polygon DAO, which declares no queries, so only the empty converter list is here.
 */
package com.obvora.internal.data.room.polygon

import androidx.room.RoomDatabase

/**
 * PulsatePolygonDao, which has no queries.
 */
internal class PulsatePolygonDao_Impl(database: RoomDatabase) : PulsatePolygonDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
