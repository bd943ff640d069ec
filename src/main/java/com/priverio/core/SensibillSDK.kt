package com.priverio.core

import com.priverio.core.analytic.Transaction
import com.priverio.tokenprovider.TokenProvider

/**
 * The receipts SDK: initialized with its settings and the host's token provider, then started for
 * a user once the provider hands it an access token; the receipts UI works with that token and
 * reports each receipt captured to the host's transaction observer.
 */
object SensibillSDK {
    private var state = CoreState.STOPPED
    var initializer: InitializationBuilder.Initializer? = null
        private set
    var userIdentifier: String? = null
        private set
    var accessToken: String? = null
        private set
    private var transactionObserver: TransactionDataObserver? = null

    fun getState(): CoreState = state

    fun initialize(initializer: InitializationBuilder.Initializer, listener: SDKInitializeListener) {
        this.initializer = initializer
        state = CoreState.INITIALIZED
        listener.onInitialized()
    }

    fun start(userIdentifier: String, listener: SDKStartListener) {
        val init = initializer ?: throw IllegalStateException("The SDK is not initialized")
        this.userIdentifier = userIdentifier
        init.tokenProvider.provideTokenReplacement(null, userIdentifier, object : TokenProvider.OnTokenProviderListener {
            override fun onTokenProvided(newToken: String) {
                accessToken = newToken
                state = CoreState.STARTED
                listener.onStarted()
            }

            override fun onFailed(reason: String) {
                listener.onStartFailed(reason)
            }
        })
    }

    /** Ends the user's receipts session: the next user initializes and starts the SDK afresh. */
    fun stop() {
        state = CoreState.STOPPED
        initializer = null
        userIdentifier = null
        accessToken = null
        transactionObserver = null
    }

    fun setTransactionDataObserver(observer: TransactionDataObserver?) {
        transactionObserver = observer
    }

    /** The receipts UI reports a capture. */
    fun notifyTransaction(transaction: Transaction) {
        initializer?.trackEventListener?.onTrackEvent("receipt_" + transaction.status.name.lowercase())
        transactionObserver?.notify(transaction)
    }
}
