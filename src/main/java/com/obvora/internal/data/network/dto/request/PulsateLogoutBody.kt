package com.obvora.internal.data.network.dto.request

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * Body of the request that signs the user out of Pulsate on this device.
 */
class PulsateLogoutBody(
    val guid: String,
    user: PulsateUserDataDBO
) {
    /**
     * The user is not stored as a field, so Gson serialises only alias from it.
     */
    val alias: String = user.alias
}
