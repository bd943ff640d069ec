/*
 * Supplies replacement tokens for receipts by asking the ReceiptsActivity's handler fragment, then
 * reporting the answer through a callback stored on the activity.
 */
package com.banking.bankinglibrary.activities

import app.device.SharedPrefs
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.priverio.tokenprovider.TokenProvider
import logging.AppLogger

class ReceiptsTokenProvider(@JvmField var activity: ReceiptsActivity) : TokenProvider {
    override fun provideTokenReplacement(
        token: String?,
        userIdentifier: String,
        listener: TokenProvider.OnTokenProviderListener
    ) {
        // Each request replaces the activity's callback, so only the latest request's listener
        // hears a result.
        activity.tokenListener = ReceiptsTokenCallback(token, listener, activity)
        // A null token falls back to the saved RECEIPT_ACCESS_TOKEN preference.
        val receiptToken = token ?: SharedPrefs.getString("RECEIPT_ACCESS_TOKEN", null)
        val userInfoObj = IntegrationUserTokenInfoObj(receiptToken)
        activity.receiptsHandlerFragment.sendRequest(userInfoObj, false)
    }

    class ReceiptsTokenCallback(private val token: String?, private val listener: TokenProvider.OnTokenProviderListener, private val activity: ReceiptsActivity) : StringResultCallback {
        override fun onCancel() {
            listener.onFailed("Failed to receive token.")
            AppLogger.logger.info("Token failure")
            activity.receiptsHandlerFragment.onTokenFailure()
        }

        override fun onResult(result: String?) {
            // A result equal to the token being replaced counts as failure: with token "abc",
            // result "abc" fails, "xyz" is provided, and a null result calls the listener not at
            // all.
            if (token != null && token == result) {
                listener.onFailed("Failed to receive token.")
                activity.receiptsHandlerFragment.onTokenFailure()
            } else if (result != null) {
                listener.onTokenProvided(result)
            }
        }

    }
}
