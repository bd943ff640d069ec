package com.obvora.internal.data.model.feed.cards

/**
 * A conversation (talk) thread in the feed.
 */
data class PulsateFeedItemTalk(
    val campaignGuid: String
) : PulsateFeedItem()
