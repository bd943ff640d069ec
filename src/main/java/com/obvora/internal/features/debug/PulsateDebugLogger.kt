package com.obvora.internal.features.debug

import android.util.Log

/**
 * Debug switches of the SDK. Each LOG_* flag turns on the logcat output of one part of the SDK;
 * the test and multi-login modes shorten the windows used for beacon and geofence events.
 * All are off unless the host turns them on.
 */
object PulsateDebugLogger {
    @JvmField var LOG_PULSATE = false
    @JvmField var LOG_PULSATE_MANAGER = false
    @JvmField var LOG_PULSATE_USER_MANAGER = false
    @JvmField var LOG_PULSATE_ANALYTICS_MANAGER = false
    @JvmField var LOG_PULSATE_NEW_RELIC = false
    @JvmField var LOG_SESSION_MANAGER = false
    @JvmField var LOG_PULSATE_LIFECYCLE_MANAGER = false
    @JvmField var LOG_ROOM = false
    @JvmField var LOG_PULSATE_DATA_MANAGER = false
    @JvmField var LOG_PULSATE_FCM_MANAGER = false
    @JvmField var LOG_PULSATE_FCM = false
    @JvmField var LOG_PULSATE_FEED_MANAGER = false
    @JvmField var LOG_INBOX_MANAGER = false
    @JvmField var LOG_IN_APP_MANAGER = false
    @JvmField var LOG_LOCATION_MANAGER = false
    @JvmField var LOG_LOCATION_UPDATE = false
    @JvmField var LOG_GEOFENCE_MANAGER = false
    @JvmField var LOG_GEOFENCE_EVENTS = false
    @JvmField var LOG_BEACON_MANAGER = false
    @JvmField var LOG_BEACON_EVENTS = false
    @JvmField var PULSATE_TEST_MODE = false
    @JvmField var UNIT_TEST_MODE = false
    @JvmField var MULTI_LOGIN_MODE = false
    @JvmField var PULSATE_LOG_NETWORK = false

    /**
     * Writes [message] to logcat under [tag] when [target], the caller's LOG_* flag, is on.
     */
    fun showLog(target: Boolean, tag: PulsateLogTag, message: String) {
        // The caller has already built the message by this point; when the flag is off, only the
        // Log.d call is skipped.
        if (target) {
            // The logcat tag is the enum constant's name, for example "PULSATE_FCM".
            Log.d(tag.name, message)
        }
    }
}
