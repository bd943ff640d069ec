package com.obvora.internal.data.model.feed.messages

/**
 * The messages of a thread.
 */
data class PulsateGetMessage(
    val campaignGuid: String,
    val messages: List<PulsateMessage>
)
