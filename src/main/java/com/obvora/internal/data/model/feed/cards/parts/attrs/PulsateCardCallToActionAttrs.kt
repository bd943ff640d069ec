package com.obvora.internal.data.model.feed.cards.parts.attrs

/**
 * Where a card's call to action leads, and the in-app events it fires, keyed by event name.
 */
data class PulsateCardCallToActionAttrs(
    val destination: String,
    val destinationType: String,
    val inAppEvents: Map<String, String>
)
