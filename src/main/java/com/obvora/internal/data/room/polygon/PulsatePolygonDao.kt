package com.obvora.internal.data.room.polygon

import androidx.room.Dao

/**
 * The polygon geofence table's DAO; nothing in the SDK reads or writes that table yet.
 */
@Dao
interface PulsatePolygonDao
