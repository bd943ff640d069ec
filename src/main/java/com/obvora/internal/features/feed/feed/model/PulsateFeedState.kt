package com.obvora.internal.features.feed.feed.model

import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem

/**
 * What the inbox screen shows: the page loaded, its items, whether more are loading and the state
 * of the last request.
 */
data class PulsateFeedState(
    val page: Int,
    val feedItems: MutableList<PulsateFeedItem>,
    val isLoading: Boolean,
    val networkState: PulsateNetworkState
)
