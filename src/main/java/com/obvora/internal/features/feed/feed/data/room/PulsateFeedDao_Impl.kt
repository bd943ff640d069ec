/*
 * Implements PulsateFeedDao, which declares no queries, so it needs no type converters.
 */
package com.obvora.internal.features.feed.feed.data.room

import androidx.room.RoomDatabase

/**
 * PulsateFeedDao, which has no queries.
 */
internal class PulsateFeedDao_Impl(database: RoomDatabase) : PulsateFeedDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
