package com.obvora.internal.lifecycle.events

import androidx.fragment.app.Fragment

/**
 * Fragment lifecycle events.
 */
sealed class PulsateFragmentEvent(val fragment: Fragment)
