package com.obvora.internal.data.model.feed.cards

/**
 * One item of the user's inbox feed.
 */
abstract class PulsateFeedItem
