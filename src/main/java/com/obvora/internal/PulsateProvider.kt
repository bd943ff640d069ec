package com.obvora.internal

import android.app.Application
import android.util.Log
import com.obvora.internal.dagger.component.PulsateComponent

/**
 * Holds the SDK's object graph once the SDK has been started with [init]. Until then there is no
 * graph: Pulsate stays off and getDI() fails.
 */
internal class PulsateProvider private constructor(private val mComponent: PulsateComponent) {

    companion object {
        private const val TAG = "PulsateProvider"

        /**
         * Volatile, so a graph installed on one thread is seen on others.
         */
        @Volatile
        var instance: PulsateProvider? = null
            private set

        /**
         * Installs the graph built when the SDK starts; a later call replaces it.
         */
        fun init(component: PulsateComponent): PulsateProvider {
            return PulsateProvider(component).also { instance = it }
        }

        /**
         * The property instance already compiles to getInstance(), so this function takes another
         * JVM name to avoid the clash.
         */
        @JvmName("requireInstance")
        fun getInstance(): PulsateProvider {
            return instance ?: throw IllegalStateException("Pulsate has not been started")
        }

        fun getDI(): PulsateComponent {
            return getInstance().mComponent
        }

        /**
         * The graph serving [application]; there is one per process, built for the host application.
         */
        fun getDI(application: Application): PulsateComponent {
            val component = getDI()
            // Compared by identity; a mismatch throws IllegalStateException.
            check(component.application() === application) { "Pulsate was started for another application" }
            return component
        }

        /**
         * Writes the error to logcat and, once the SDK is started, to its crash records.
         */
        fun log(message: String?, e: Throwable?) {
            Log.e(TAG, message ?: e?.message ?: "Pulsate error", e)
            // Only an exception reaches the graph's records; log("x", null) writes to logcat
            // alone, and before init so does any exception.
            if (e != null) {
                instance?.log(e)
            }
        }

        /**
         * Both null logs the fixed text with no exception.
         */
        fun logError(message: String? = null, exception: Throwable? = null) {
            log(message, exception)
        }

        /**
         * Crashlytics is not part of this build, so the exception goes to logcat only.
         */
        fun recordPulsateExceptionInCrashlytics(e: Throwable) {
            Log.e(TAG, "Pulsate exception", e)
        }
    }

    fun log(e: Throwable) {
        mComponent.logException(e)
    }

    /**
     * Records an exception that stopped an SDK task.
     */
    fun crashInstance(e: Throwable) {
        Log.e(TAG, "Pulsate task failed", e)
        mComponent.logException(e)
    }
}
