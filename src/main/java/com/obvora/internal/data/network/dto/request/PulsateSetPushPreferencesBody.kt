package com.obvora.internal.data.network.dto.request

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * Body of the request that opts the user out of (or back into) push notifications.
 */
class PulsateSetPushPreferencesBody(
    val guid: String,
    val optOut: Boolean,
    user: PulsateUserDataDBO
) {
    /**
     * alias is fixed when the body is built. Later changes to the user record are not reflected in
     * it.
     */
    val alias: String = user.alias
}
