package com.obvora.external.pulsate.listener

/**
 * Receives a value the SDK reads in the background.
 */
interface IPulsateValueListener<T> {
    /**
     * value may be null: every reader in IPulsateManager declares a nullable T.
     */
    fun onSuccess(value: T)

    fun onError(e: Throwable)
}
