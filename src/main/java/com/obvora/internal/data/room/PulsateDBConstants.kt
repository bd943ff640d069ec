/*
 * Keeps the table and column names as compile-time constants. Because they are const, they can
 * appear in annotation arguments and SQL string templates with one shared spelling. Changing a
 * value changes the SQL name everywhere it is used, so rows stored under the old name would no
 * longer be found.
 */
package com.obvora.internal.data.room

/**
 * Table and column names of the SDK's database.
 */
object PulsateDBConstants {
    /**
     * Each table name carries the pulsate_ prefix.
     */
    const val ACTIVE_BEACON_TABLE_NAME = "pulsate_active_beacon"
    const val BEACON_TABLE_NAME = "pulsate_beacon"
    const val ACTIVE_GEOFENCE_TABLE_NAME = "pulsate_active_geofence"
    const val GEOFENCE_TABLE_NAME = "pulsate_geofence"
    const val LAST_LOCATION_TABLE_NAME = "pulsate_last_location"
    const val LOCATION_HISTORY_TABLE_NAME = "pulsate_location_history"
    const val INBOX_TABLE_NAME = "pulsate_inbox"
    const val INBOX_MESSAGES_TABLE_NAME = "pulsate_messages"
    const val LOGS_TABLE_NAME = "pulsate_logs"
    const val GEOFENCE_LOGS_TABLE_NAME = "pulsate_geofence_logs"
    const val BEACON_LOGS_TABLE_NAME = "pulsate_beacon_logs"
    const val JOB_LOGS_TABLE_NAME = "pulsate_job_logs"
    const val BLACKLIST_TABLE_NAME = "pulsate_blacklist"
    const val SETTINGS_TABLE_NAME = "pulsate_settings"
    const val FEATURE_FLAGS_TABLE_NAME = "pulsate_feature_flags"
    const val CURRENT_USER_TABLE_NAME = "pulsate_current_user"
    const val USER_ACTION_TABLE_NAME = "pulsate_user_action"
    const val USER_DATA_TABLE_NAME = "pulsate_user_data"
    const val USER_UPDATE_TABLE_NAME = "pulsate_user_update"
    const val SCREEN_RECORD_TABLE_NAME = "pulsate_screen_record"
    const val NEW_RELIC_TABLE_NAME = "pulsate_new_relic"

    /**
     * Column names shared by several tables; logUuid keeps its camel case as written, unlike the
     * snake-case columns.
     */
    const val COLUMN_UID = "uid"
    const val COLUMN_GUID = "guid"
    const val COLUMN_ALIAS = "alias"
    const val COLUMN_TRANSITION = "transition"
    const val COLUMN_TIME_MILLIS = "time_millis"
    const val COLUMN_LAT = "lat"
    const val COLUMN_LNG = "lng"
    const val COLUMN_NAME = "name"
    const val COLUMN_RADIUS = "radius"
    const val COLUMN_TYPE = "type"
    const val COLUMN_TAG = "tag"
    const val COLUMN_LOG_UUID = "logUuid"
}
