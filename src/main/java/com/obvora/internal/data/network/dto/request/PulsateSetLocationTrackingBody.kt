package com.obvora.internal.data.network.dto.request

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * Body of the request that turns the user's location tracking on or off.
 */
class PulsateSetLocationTrackingBody(
    val guid: String,
    val enabled: Boolean,
    user: PulsateUserDataDBO
) {
    /**
     * Read once at construction. The user itself is not a field, so it is never serialised.
     */
    val alias: String = user.alias
}
