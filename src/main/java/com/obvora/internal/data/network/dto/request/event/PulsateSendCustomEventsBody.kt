package com.obvora.internal.data.network.dto.request.event

import com.obvora.internal.data.model.PulsateCustomEvent
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * Body of the request that reports the user's custom events.
 */
class PulsateSendCustomEventsBody(
    val guid: String,
    val events: List<PulsateCustomEvent>,
    user: PulsateUserDataDBO
) {
    /**
     * Only alias is taken from the user. The user object is not a field, so Gson never serialises
     * it.
     */
    val alias: String = user.alias
}
