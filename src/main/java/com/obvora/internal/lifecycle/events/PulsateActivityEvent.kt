package com.obvora.internal.lifecycle.events

import android.app.Activity

/**
 * Activity lifecycle events.
 */
sealed class PulsateActivityEvent(val activity: Activity)
