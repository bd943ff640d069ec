package com.obvora.internal.lifecycle

import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

/**
 * A part of the SDK that follows the app, screen and session lifecycle.
 */
abstract class PulsateLifecycleListener {
    /**
     * Subclasses must handle all four kinds of event; there are no defaults.
     */
    abstract fun onPulsateAppEvent(event: PulsateAppEvent)

    abstract fun onPulsateFragmentEvent(event: PulsateFragmentEvent)

    abstract fun onPulsateActivityEvent(event: PulsateActivityEvent)

    abstract fun onPulsateSessionEvent(event: PulsateSessionEvent)
}
