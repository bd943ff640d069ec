package com.obvora.internal.dagger.component

import android.app.Application
import com.google.gson.Gson
import com.obvora.internal.features.fcm.PulsateFcmManager
import com.obvora.internal.features.location.PulsateLocationManager
import com.obvora.internal.features.newrelic.PulsateNewRelicManager

/**
 * The SDK's object graph, as handed out by PulsateProvider.getDI().
 */
internal interface PulsateComponent {
    fun application(): Application

    fun gson(): Gson

    fun pulsateFcmManager(): PulsateFcmManager

    fun locationManager(): PulsateLocationManager

    fun pulsateNewRelicManager(): PulsateNewRelicManager

    /**
     * Reports an exception the SDK caught to its crash records.
     */
    fun logException(e: Throwable) {
        pulsateNewRelicManager().caughtException(e)
    }
}
