package com.obvora.internal.features.debug

/**
 * Logcat tags of the SDK's debug output, one per part of the SDK.
 */
enum class PulsateLogTag {
    /**
     * Each constant's name is used verbatim as the logcat tag, so renaming one changes what logcat
     * filters must match.
     */
    PULSATE_DATA_MANAGER,
    PULSATE_BEACON_MANAGER,
    PULSATE_BEACON_EVENT,
    PULSATE_GEOFENCE_MANAGER,
    PULSATE_GEOFENCE_EVENT,
    PULSATE_NEW_RELIC,
    PULSATE_MANAGER,
    PULSATE_IN_APP_MANAGER,
    PULSATE_FCM
}
