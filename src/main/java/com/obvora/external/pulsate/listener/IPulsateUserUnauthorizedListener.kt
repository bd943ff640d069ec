package com.obvora.external.pulsate.listener

/**
 * Told when the user acts on Pulsate content while not authorised to see it.
 */
interface IPulsateUserUnauthorizedListener {
    /**
     * Registered through setUserUnauthorizedListener, which also takes null.
     */
    fun onUnauthorizedAction()
}
