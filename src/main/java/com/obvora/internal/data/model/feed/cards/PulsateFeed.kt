package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.network.dto.response.PulsateFeedDTO

/**
 * A page of the user's inbox feed.
 */
data class PulsateFeed(
    val feedItems: List<PulsateFeedItem>
) {
    /**
     * The form the feed is stored in as JSON.
     */
    fun asDTOModel(): PulsateFeedDTO {
        // Items that are neither cards nor talks are dropped, and the order of cards and talks
        // relative to each other is lost.
        return PulsateFeedDTO(
            feedItems.filterIsInstance<PulsateFeedItemCard>(),
            feedItems.filterIsInstance<PulsateFeedItemTalk>()
        )
    }
}
