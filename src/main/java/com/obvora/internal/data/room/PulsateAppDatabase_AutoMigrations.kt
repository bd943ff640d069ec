package com.obvora.internal.data.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/*
 * The automatic migration steps PulsateAppDatabase_Impl chains from version 8 to 14. The schemas of
 * those versions are not part of this source, so each step only moves the version on; a file of
 * an older layout then fails Room's schema validation instead of being read wrongly.
 */

internal class PulsateAppDatabase_AutoMigration_8_9_Impl : Migration(8, 9) {
    /**
     * Room needs a step for every version between the file's version and the current one. The
     * builder has no destructive fallback, so dropping any step in the 8 to 14 chain makes opening
     * the database throw.
     */
    override fun migrate(db: SupportSQLiteDatabase) {}
}

internal class PulsateAppDatabase_AutoMigration_9_10_Impl : Migration(9, 10) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}

internal class PulsateAppDatabase_AutoMigration_10_11_Impl : Migration(10, 11) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}

internal class PulsateAppDatabase_AutoMigration_11_12_Impl : Migration(11, 12) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}

internal class PulsateAppDatabase_AutoMigration_12_13_Impl : Migration(12, 13) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}

internal class PulsateAppDatabase_AutoMigration_13_14_Impl : Migration(13, 14) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}
