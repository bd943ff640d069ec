package com.obvora.internal.features.feed.feed.data.room

import androidx.room.Dao

/**
 * The feed's DAO; the feed has no table of its own (it shares the inbox tables), so no queries.
 */
@Dao
interface PulsateFeedDao
