/*
 * Implements the settings DAO on PulsateDaoSupport. Settings come back as a Single, and feature
 * flags through suspend calls wrapped in io. Blacklist calls go straight to the helpers without
 * io.
 */
package com.obvora.internal.data.room.settings

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import io.reactivex.rxjava3.core.Single

/**
 * PulsateSettingsDao over the settings, feature flag and blacklist tables.
 */
internal class PulsateSettingsDao_Impl(database: RoomDatabase) : PulsateDaoSupport(database), PulsateSettingsDao {
    companion object {
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * Newest settings row by uid; the interface documents that this Single fails when no row is
     * stored.
     */
    override fun getPulsateSettings(): Single<PulsateSettingsDBO> =
        single(PulsateSettingsDBO::class.java, "SELECT * FROM pulsate_settings ORDER BY uid DESC LIMIT 1")

    override fun insertPulsateSettings(settings: PulsateSettingsDBO) =
        insert(PulsateDBConstants.SETTINGS_TABLE_NAME, listOf(settings), true)

    /**
     * one yields null when no row exists, and the nullable return passes that on.
     */
    override suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO? =
        io { one(PulsateFeatureFlagsDBO::class.java, "SELECT * FROM pulsate_feature_flags ORDER BY uid DESC LIMIT 1") }

    override suspend fun insertFeatureFlags(featureFlags: PulsateFeatureFlagsDBO) =
        io { insert(PulsateDBConstants.FEATURE_FLAGS_TABLE_NAME, listOf(featureFlags), true) }

    /**
     * true, matching the REPLACE strategy, so a repeated token overwrites its row.
     */
    override fun insertBlacklist(blacklist: PulsateBlacklistDBO) =
        insert(PulsateDBConstants.BLACKLIST_TABLE_NAME, listOf(blacklist), true)

    override fun deleteBlacklist(apiAccessToken: String) =
        execute("DELETE FROM pulsate_blacklist WHERE apiAccessToken = ?", apiAccessToken)

    /**
     * Loads the matching row and tests it for null instead of running EXISTS. apiAccessToken is
     * the primary key, so at most one row matches and the answer is the same.
     */
    override fun isAccessTokenBlacklisted(apiAccessToken: String): Boolean =
        one(PulsateBlacklistDBO::class.java, "SELECT * FROM pulsate_blacklist WHERE apiAccessToken = ?", apiAccessToken) != null
}
