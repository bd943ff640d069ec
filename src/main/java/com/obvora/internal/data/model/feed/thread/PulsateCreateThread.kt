package com.obvora.internal.data.model.feed.thread

/**
 * The thread the server opened for a new conversation.
 */
data class PulsateCreateThread(
    val campaignGuid: String
)
