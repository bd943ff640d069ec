package com.obvora.internal.common

/**
 * The result of a request: its data, or the error that stopped it.
 */
sealed class PulsateResource<out T> {
    data class Success<out T>(val data: T) : PulsateResource<T>()

    /**
     * Error is PulsateResource<Nothing>, so it fits any PulsateResource<T>.
     */
    data class Error(val throwable: Throwable) : PulsateResource<Nothing>()
}
