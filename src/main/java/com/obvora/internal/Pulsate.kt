package com.obvora.internal

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import com.obvora.internal.common.PulsateNetworkConnectionMonitor
import com.obvora.internal.dagger.component.DaggerPulsateComponent
import com.obvora.internal.features.analytics.PulsateAnalyticsManager
import com.obvora.internal.features.newrelic.PulsateNewRelicManager

/**
 * The SDK's entry at application level: made once per process with its graph, it readies
 * WorkManager for the SDK's jobs. Its companion holds the start-up steps the host runs.
 */
internal class Pulsate(
    val application: Application,
    val pulsateAnalyticsManager: PulsateAnalyticsManager,
    val pulsateNewRelicManager: PulsateNewRelicManager,
    val pulsateNetworkConnectionMonitor: PulsateNetworkConnectionMonitor
) {

    /**
     * Runs on each construction; the graph makes Pulsate once, and the check below skips a second
     * initialisation.
     */
    init {
        initializeWorkManager(application)
    }

    companion object {
        /**
         * Initialises WorkManager with its default configuration when the host has not done so,
         * so the SDK's periodic jobs can be enqueued.
         */
        fun initializeWorkManager(context: Context) {
            // WorkManager.initialize throws if called twice, so it runs only when nothing, host or
            // SDK, has initialised it first.
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
            }
        }

        /** Builds the SDK's graph for the application, once per process. */
        fun init(application: Application) {
            // A second init keeps the first graph; getDI(application) then throws if another
            // application is passed.
            if (PulsateProvider.instance == null) {
                PulsateProvider.init(DaggerPulsateComponent(application))
            }
            PulsateProvider.getDI(application).pulsate()
        }

        /** Starts watching the user's location (beacons and geofences) as the user's settings allow. */
        fun start() {
            // Throws IllegalStateException until init has run.
            PulsateProvider.getDI().pulsateManager().start()
        }

        /** Starts the Pulsate session of the signed-in alias, or of this device. */
        fun startSession(application: Application) {
            PulsateProvider.getDI(application).pulsateManager().startPulsateSession(null)
        }
    }
}
