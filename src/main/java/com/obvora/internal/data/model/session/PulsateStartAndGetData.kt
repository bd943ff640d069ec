package com.obvora.internal.data.model.session

/**
 * The server's answer to a session start: the session's user data and the unread count.
 */
data class PulsateStartAndGetData(
    val data: PulsateGetData,
    val unreadCount: Int
)
