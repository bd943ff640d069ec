/*
 * Declares the accessors of the SDK's object graph: the host application, a JSON mapper, feature
 * managers, user use cases, the data manager, the database and the SDK's entry object. Holders of
 * the component fetch collaborators through it instead of building them.
 */
package com.obvora.internal.dagger.component

import android.app.Application
import com.google.gson.Gson
import com.obvora.internal.Pulsate
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.features.debug.PulsateDebugManager
import com.obvora.internal.features.fcm.PulsateFcmManager
import com.obvora.internal.features.location.PulsateLocationManager
import com.obvora.internal.features.newrelic.PulsateNewRelicManager
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.pulsate.PulsateManager

/**
 * The SDK's object graph, as handed out by PulsateProvider.getDI().
 */
internal interface PulsateComponent {
    fun application(): Application

    fun gson(): Gson

    fun pulsateFcmManager(): PulsateFcmManager

    fun locationManager(): PulsateLocationManager

    fun pulsateNewRelicManager(): PulsateNewRelicManager

    fun pulsateManager(): PulsateManager

    fun userUseCases(): PulsateUserUseCases

    fun dataManager(): PulsateDataManager

    fun pulsateDebugManager(): PulsateDebugManager

    fun pulsate(): Pulsate

    fun appDatabase(): PulsateAppDatabase

    /**
     * Reports an exception the SDK caught to its crash records.
     */
    fun logException(e: Throwable) {
        // Forwards to the crash-record manager the graph supplies, so any holder of the component
        // can report an exception without fetching that manager.
        pulsateNewRelicManager().caughtException(e)
    }
}
