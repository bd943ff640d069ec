// Stand-in for the BioCatch behavioural-biometrics client, which no registry serves. It is inert:
// it only keeps its state; it collects and sends nothing.
package com.biocatch.client.android.sdk

import android.app.Activity
import android.content.Context
import com.biocatch.client.android.sdk.contract.ExtendedOptions
import com.biocatch.client.android.sdk.contract.State

/**
 * The client; it may only be started from the STOPPED state.
 */
object BioCatchClient {
    @JvmStatic
    var state: State = State.STOPPED
        private set

    @JvmStatic
    fun start(
        wupUrl: String,
        customerId: String,
        context: Context,
        customerSessionId: String,
        extendedOptions: ExtendedOptions,
        activity: Activity
    ) {
        check(state == State.STOPPED) { "The client can only be started from the STOPPED state" }
        state = State.STARTED
    }

    @JvmStatic
    fun resume() {
        if (state == State.PAUSED) {
            state = State.STARTED
        }
    }

    @JvmStatic
    fun stop() {
        state = State.STOPPED
    }
}
