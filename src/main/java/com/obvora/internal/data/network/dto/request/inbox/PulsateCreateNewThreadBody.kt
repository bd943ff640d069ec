package com.obvora.internal.data.network.dto.request.inbox

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * Body of the request that opens a new conversation thread.
 */
class PulsateCreateNewThreadBody(
    val guid: String,
    val category: String,
    val subject: String,
    val message: String,
    user: PulsateUserDataDBO
) {
    /**
     * alias is fixed when the body is built. The user object itself is not sent.
     */
    val alias: String = user.alias
}
