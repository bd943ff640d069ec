package com.obvora.external.pulsate.listener

import com.obvora.external.pulsate.common.PulsateError

/**
 * Told of the errors the SDK meets.
 */
interface IPulsateErrorListener {
    /**
     * Registered through setPulsateErrorListener, the one listener setter that takes no null.
     */
    fun onError(error: PulsateError)
}
