package com.priverio.core

/** Told when the receipts SDK has started for its user, or could not (no access token). */
interface SDKStartListener {
    fun onStarted()

    /**
     * The reason is text, such as a missing access token.
     */
    fun onStartFailed(reason: String)
}
