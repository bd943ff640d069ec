package com.beltera.mcs

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observes the host process's lifecycle for the card app and records whether the app is in the
 * foreground.
 */
class CardAppLifeCycleOwner : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        isAppInForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        isAppInForeground = false
    }

    companion object {
        /** True between the process's start and stop. */
        @Volatile
        var isAppInForeground: Boolean = false
            /**
             * Only onStart and onStop change it; false until the first start this observer hears.
             */
            private set
    }
}
