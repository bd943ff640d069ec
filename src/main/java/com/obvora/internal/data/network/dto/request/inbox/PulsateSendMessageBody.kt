package com.obvora.internal.data.network.dto.request.inbox

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * Body of the request that sends a message to a card or talk thread.
 */
class PulsateSendMessageBody(
    val guid: String,
    val isTalk: Boolean,
    val campaignGuid: String,
    val content: String,
    user: PulsateUserDataDBO
) {
    /**
     * alias is read once when the body is built. The user object itself is not sent.
     */
    val alias: String = user.alias
}
