package com.obvora.external.pulsate.listener

/**
 * Told how a request to the Pulsate server ended.
 */
interface IPulsateRequestListener {
    /**
     * Passed, or null, when a session starts and in logoutCurrentAlias.
     */
    fun onSuccess()

    fun onError(e: Throwable)
}
