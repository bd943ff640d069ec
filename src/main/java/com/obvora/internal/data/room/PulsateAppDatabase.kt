/*
 * Declares one abstract DAO accessor per data area: location (beacons, geofences, polygons, last
 * location), inbox and feed, settings, user, four kinds of logs, analytics and crash records. The
 * implementing subclass supplies each DAO. PulsateDataManagerModule calls five of these accessors
 * to hand DAOs to its providers.
 */
package com.obvora.internal.data.room

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.beacon.PulsateBeaconDao
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao
import com.obvora.internal.data.room.inbox.PulsateInboxDao
import com.obvora.internal.data.room.location.PulsateLocationDao
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao
import com.obvora.internal.data.room.logs.PulsateJobLogsDao
import com.obvora.internal.data.room.logs.PulsateLogsDao
import com.obvora.internal.data.room.polygon.PulsatePolygonDao
import com.obvora.internal.data.room.settings.PulsateSettingsDao
import com.obvora.internal.data.room.user.PulsateUserDao
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao

/**
 * The SDK's Room database; PulsateAppDatabase_Impl is its implementation.
 */
abstract class PulsateAppDatabase : RoomDatabase() {
    abstract fun pulsateBeaconDao(): PulsateBeaconDao

    abstract fun pulsateGeofenceDao(): PulsateGeofenceDao

    abstract fun pulsatePolygonDao(): PulsatePolygonDao

    abstract fun pulsateInboxDao(): PulsateInboxDao

    abstract fun pulsateLocationDao(): PulsateLocationDao

    abstract fun pulsateSettingsDao(): PulsateSettingsDao

    /**
     * PulsateDBConstants names a separate table for each log kind here: general, geofence, beacon
     * and job logs.
     */
    abstract fun pulsateLogsDao(): PulsateLogsDao

    abstract fun pulsateUserDao(): PulsateUserDao

    abstract fun pulsateGeofenceLogsDao(): PulsateGeofenceLogsDao

    abstract fun pulsateBeaconLogsDao(): PulsateBeaconLogsDao

    abstract fun pulsateJobLogsDao(): PulsateJobLogsDao

    abstract fun pulsateAnalyticsDao(): PulsateAnalyticsDao

    abstract fun pulsateNewRelicDao(): PulsateNewRelicDao

    abstract fun pulsateFeedDao(): PulsateFeedDao
}
