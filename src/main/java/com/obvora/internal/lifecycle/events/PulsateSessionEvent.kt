package com.obvora.internal.lifecycle.events

/**
 * Pulsate session events.
 */
sealed class PulsateSessionEvent
