package com.obvora.internal.data.network.dto.response

import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk

/**
 * The feed as the server sends it and as it is cached: cards and talks in separate lists.
 */
data class PulsateFeedDTO(
    val cards: List<PulsateFeedItemCard>,
    val talks: List<PulsateFeedItemTalk>
)
