package com.priverio.core

/** Told when the receipts SDK's initialization is done. */
interface SDKInitializeListener {
    fun onInitialized()

    /**
     * No reason is given, unlike SDKStartListener.onStartFailed.
     */
    fun onInitializationFailed()
}
