package com.obvora.internal.data.network.dto.request

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * Body of the request that sets the user's privacy level.
 */
class PulsateSetPrivacyBody(
    val guid: String,
    val privacy: String,
    user: PulsateUserDataDBO
) {
    /**
     * Only alias is taken from the user. The user object does not go into the JSON.
     */
    val alias: String = user.alias
}
