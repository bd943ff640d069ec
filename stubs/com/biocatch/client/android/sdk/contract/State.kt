// Stand-in for the BioCatch SDK's client state, which no registry serves.
package com.biocatch.client.android.sdk.contract

/**
 * Where the behavioural-biometrics client is in its life cycle.
 */
enum class State {
    STOPPED,
    STARTED,
    PAUSED
}
