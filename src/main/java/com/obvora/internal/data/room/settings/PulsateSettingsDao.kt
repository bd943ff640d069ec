/*
 * Declares the Room queries over the settings, feature flag and blacklist tables. Settings and
 * feature flags are stored as rows with generated uids and read back as the row with the highest
 * uid, so the latest insert wins. The blacklist is keyed by token, so inserting, deleting and
 * checking a token each touch at most one row.
 */
package com.obvora.internal.data.room.settings

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import io.reactivex.rxjava3.core.Single

/**
 * The DAO for the SDK's settings, feature flags and refused access tokens.
 */
@Dao
interface PulsateSettingsDao {

    /**
     * The latest settings row; fails when the SDK has stored none yet.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.SETTINGS_TABLE_NAME} ORDER BY ${PulsateDBConstants.COLUMN_UID} DESC LIMIT 1")
    fun getPulsateSettings(): Single<PulsateSettingsDBO>

    /**
     * A uid of 0 counts as unset for a generated key, so saving settings built with the default
     * uid adds a new row, for example uid 3 after 1 and 2, which getPulsateSettings then returns.
     * REPLACE only acts when uid names an existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPulsateSettings(settings: PulsateSettingsDBO)

    /**
     * Returns null when no flags have been stored yet.
     */
    @Query("SELECT * FROM ${PulsateDBConstants.FEATURE_FLAGS_TABLE_NAME} ORDER BY ${PulsateDBConstants.COLUMN_UID} DESC LIMIT 1")
    suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeatureFlags(featureFlags: PulsateFeatureFlagsDBO)

    /**
     * Inserting a token that is already present replaces its row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBlacklist(blacklist: PulsateBlacklistDBO)

    /**
     * An unknown token deletes nothing.
     */
    @Query("DELETE FROM ${PulsateDBConstants.BLACKLIST_TABLE_NAME} WHERE apiAccessToken = :apiAccessToken")
    fun deleteBlacklist(apiAccessToken: String)

    /**
     * EXISTS yields 1 or 0, which Room maps to true or false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM ${PulsateDBConstants.BLACKLIST_TABLE_NAME} WHERE apiAccessToken = :apiAccessToken)")
    fun isAccessTokenBlacklisted(apiAccessToken: String): Boolean
}
