package com.obvora.internal.data.network.dto.request.inbox

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * Body of the request that archives an inbox item.
 */
class PulsateArchiveBody(
    val guid: String,
    val campaignGuid: String,
    val type: String,
    user: PulsateUserDataDBO
) {
    /**
     * Only alias is read from the user. The user object itself is not serialised.
     */
    val alias: String = user.alias
}
