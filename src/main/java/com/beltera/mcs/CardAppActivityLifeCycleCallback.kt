package com.beltera.mcs

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows the host app's activities for the card app: keeps the activity in front, weakly so it is
 * not leaked, for the card screens to start from.
 */
class CardAppActivityLifeCycleCallback : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Each resume replaces the reference, so it names the last activity resumed.
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Only the activity in front clears the reference; a late pause of another one does not.
        if (current?.get() === activity) {
            current = null
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        /**
         * Volatile, so a read on another thread sees the latest value; the weak reference may
         * still hand back null once the activity is collected.
         */
        @Volatile
        private var current: WeakReference<Activity>? = null

        /** The resumed activity, or null while none is in front. */
        val currentActivity: Activity?
            get() = current?.get()
    }
}
