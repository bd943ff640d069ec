package com.obvora.internal.lifecycle.events

/**
 * App lifecycle events.
 */
sealed class PulsateAppEvent {
    /**
     * The app went to the background.
     */
    object OnAppStop : PulsateAppEvent()
}
