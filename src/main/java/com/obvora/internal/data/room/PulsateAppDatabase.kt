package com.obvora.internal.data.room

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.settings.PulsateSettingsDao
import com.obvora.internal.data.room.user.PulsateUserDao
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao

/**
 * The SDK's Room database.
 */
abstract class PulsateAppDatabase : RoomDatabase() {
    abstract fun pulsateSettingsDao(): PulsateSettingsDao

    abstract fun pulsateUserDao(): PulsateUserDao

    abstract fun pulsateAnalyticsDao(): PulsateAnalyticsDao
}
