package com.obvora.internal.data.model.feed.messages

/**
 * One message of a thread.
 */
data class PulsateMessage(
    val guid: String,
    val content: String,
    val isFromUser: Boolean,
    val createdAt: Long
)
