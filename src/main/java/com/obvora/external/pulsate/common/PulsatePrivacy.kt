package com.obvora.external.pulsate.common

/**
 * Whether the user may be sent campaigns: SUBSCRIBED or UNSUBSCRIBED.
 */
enum class PulsatePrivacy {
    /**
     * setPrivacy takes one of these; getPrivacy answers one or null.
     */
    SUBSCRIBED,
    UNSUBSCRIBED
}
