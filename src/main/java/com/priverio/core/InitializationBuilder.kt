/*
 * Gathers the settings for the receipts SDK through chained setters, each returning the builder,
 * and turns them into an Initializer whose fields are all read-only. configuration starts as a
 * default FunctionalConfiguration and the track listener may stay null. build() requires an auth
 * token provider.
 */
package com.priverio.core

import android.content.Context
import com.priverio.core.analytic.TrackEventListener
import com.priverio.core.configuration.FunctionalConfiguration
import com.priverio.rest.network.DefaultEnvironment
import com.priverio.tokenprovider.TokenProvider

/** Collects what the receipts SDK is initialized with. */
class InitializationBuilder(private val context: Context, private val environment: DefaultEnvironment) {
    private var configuration = FunctionalConfiguration()
    private var trackEventListener: TrackEventListener? = null
    private var tokenProvider: TokenProvider? = null

    fun configuration(configuration: FunctionalConfiguration) = apply { this.configuration = configuration }

    fun onTrackEventListener(listener: TrackEventListener?) = apply { trackEventListener = listener }

    fun authTokenProvider(provider: TokenProvider) = apply { tokenProvider = provider }

    fun build(): Initializer {
        // The token provider is the only required setting. Calling build() without
        // authTokenProvider throws IllegalStateException.
        val provider = tokenProvider ?: throw IllegalStateException("An auth token provider is required")
        // The application context is stored rather than the one given, because SensibillSDK keeps
        // the Initializer in a singleton that should not hold an activity alive.
        return Initializer(context.applicationContext, environment, configuration, trackEventListener, provider)
    }

    class Initializer(
        val context: Context,
        val environment: DefaultEnvironment,
        val configuration: FunctionalConfiguration,
        val trackEventListener: TrackEventListener?,
        val tokenProvider: TokenProvider
    )
}
