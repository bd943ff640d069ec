package com.obvora.internal.common

import androidx.annotation.StringRes

/**
 * State of the last request behind a screen: NONE when it went through, DISABLED with the message
 * to show when it failed.
 */
sealed class PulsateNetworkState {
    object NONE : PulsateNetworkState()

    /**
     * message is a string resource id, shown when the request failed.
     */
    data class DISABLED(@StringRes val message: Int) : PulsateNetworkState()
}
