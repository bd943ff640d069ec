package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs

/**
 * A card campaign in the feed; its front may carry a call to action.
 */
data class PulsateFeedItemCard(
    val campaignGuid: String,
    val frontCallToActionAttrs: PulsateCardCallToActionAttrs?
) : PulsateFeedItem()
