package com.obvora.external.pulsate.listener

/**
 * Told the number of unread inbox items whenever it changes.
 */
interface IPulsateBadgeUpdateListener {
    /**
     * Registered through setBadgeUpdateListener, which also takes null.
     */
    fun onBadgeUpdated(badge: Int)
}
