/*
 * Connects a WebView's JavaScript page to native device-wallet provisioning. The page calls the
 * JavascriptInterface methods, which do their work, often on an IO coroutine in the controller's
 * lifecycleScope, and reply by evaluating a function on window.__wrapper_mobile_prov with the JSON
 * message. initialize() must run first, because it creates walletManager and fills deviceWallets,
 * which containsCard() and pushCard() then read. Failures on every path reach the page's error
 * function as serialized ErrorParams. Opaque card data returned by the page is published through a
 * companion-level LiveData that all instances share.
 */
package com.banking.bankinglibrary.webinterface

import android.content.Intent
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.o_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.banking.bankinglibrary.controller.BaseBankingController
import com.entrust.digitalcard.mock.ui.GooglePayMockActivity
import com.entrust.digitalcard.shared.devicewallet.DeviceWalletStatus
import com.squareup.moshi.Moshi
import logging.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.device.WalletManager
import wallets.WalletInfo

internal class EntrustCardProvisioningJSInterface(private val fragment: BaseBankingController,
                                                  private val webView: WebView) : WebCardBridge {
    private companion object {

        /**
         * Kept in the companion, so every bridge instance shares one LiveData.
         * returnCardOpaqueData is called off the main thread, so it uses postValue rather than
         * assigning value directly.
         */
        val opaqueDataLiveData = MutableLiveData<String>()
        /**
         * A single Moshi instance serves every reply in the bridge, and a fresh adapter is
         * requested on each call.
         */
        val moshi = Moshi.Builder().build()
    }

    private lateinit var walletManager: WalletManager
    /**
     * Starts empty and is replaced as a whole by initialize()'s coroutine. Until that finishes,
     * containsCard() replies with an empty array and pushCard() reports an unknown wallet.
     */
    private var deviceWallets: List<WalletInfo>

    init {
        deviceWallets = emptyList()
    }

    // A card counts as a member of a wallet when that wallet refuses to push it.
    private suspend fun determineCardMembership(displayPan: String): List<CardMembership> {
        // Yields one CardMembership per loaded wallet, in deviceWallets order. For example, with
        // two wallets where only the second refuses the card, the memberships are false, then
        // true.
        return deviceWallets.map {
            val isPushable = it.canPushCard(PanSuffix(displayPan))
            CardMembership(it.name, !isPushable)
        }
    }

    private fun postToWebView(methodName: String, jsonMessage: String) {
        webView.post {
            //this is to execute on UI thread
            val jsonArgument = Json.quote(jsonMessage)
            // Builds script text such as window.__wrapper_mobile_prov.error (<argument>). The null
            // callback means any value the page returns is ignored.
            webView.evaluateJavascript("window.__wrapper_mobile_prov.$methodName ($jsonArgument);", null)
        }
    }

    private fun reportWalletError(displayPan: String, walletInfo: WalletInfo) {
        val errorCode: Int
        val errorMessage: String
        // Maps wallet status to a code: active gives 1001, not supported gives 1002, not
        // configured gives 1003, and any other status gives 1000. For example, a
        // DeviceWalletNotSupported wallet produces 1002 with the NotSupported message.
        when (walletInfo.status) {
            DeviceWalletStatus.DeviceWallet -> {
                errorCode = 1001
                errorMessage = "DeviceWallet is Active!"
            }
            DeviceWalletStatus.DeviceWalletNotConfigured -> {
                errorCode = 1003
                errorMessage = "WalletError:NotConfigured - DeviceWallet Not Configured!"
            }
            DeviceWalletStatus.DeviceWalletNotSupported -> {
                errorCode = 1002
                errorMessage = "WalletError:NotSupported - DeviceWallet Not Supported!"
            }
            else -> {
                errorCode = 1000
                errorMessage = "WalletError: Unknown error for Device Wallet Failure!"
            }
        }
        val errorEvent = ErrorParams(
            displayPan = displayPan, errorCode = errorCode, errorMessage = errorMessage
        )
        val jsonMessage = moshi.adapter(ErrorParams::class.java).toJson(errorEvent)
        AppLogger.logger.debug("Device Wallet Error sent to JS without separate code with message: $jsonMessage")
        postToWebView("error", moshi.adapter(ErrorParams::class.java).toJson(errorEvent))
    }

    /**
     * errorCode may be null; pushCard passes null for an unknown wallet name.
     */
    private fun sendError(displayPan: String, errorCode: Int?, errorMessage: String?) {
        val errorEvent = ErrorParams(
            displayPan = displayPan,
            errorCode = errorCode,
            errorMessage = errorMessage
        )

        AppLogger.logger.debug("Error sent to JS WITH Code $errorCode with message: $errorMessage")
        postToWebView("error", moshi.adapter(ErrorParams::class.java).toJson(errorEvent))
    }

    @JavascriptInterface
    override fun containsCard(cardDigits: String) {
        AppLogger.logger.debug("CARDS UI/JS layer checking containsCard() for Card: $cardDigits")
        // Empty input is reported with code 3005 and the placeholder pan "NA".
        if (TextUtils.isEmpty(cardDigits)) {     // null or empty check for cardDigits value
            sendError("NA", 3005, "CARDS UI/JS layer calling containsCard() with cardDigits as null or empty.")
        }
        (fragment.lifecycleScope).launch(Dispatchers.IO) {

            // Reads whatever deviceWallets holds at this moment, so a call made before
            // initialize() completes gets an empty result.
            val membership = determineCardMembership(cardDigits)
            AppLogger.logger.debug("For the card digits $cardDigits Determine CardMembership $membership.")
            val responseMsg = moshi.adapter(List::class.java).toJson(membership)
            // The page receives the memberships as a JSON array in wallet order.
            postToWebView("containsCardComplete", responseMsg)
        }
    }

    @JavascriptInterface
    override fun initialize() {
        AppLogger.logger.info("CARDS UI/JS layer is Initializing, hash = %d", hashCode())
        AppLogger.logger.debug("===== Native layer setting Entrust Prod Environment")
        // setup Entrust Prod endpoint and mock case.
        o_2.k = false
        fragment.requireActivity()
        // Created here, so initialize() must come before any wallet use. Calling initialize()
        // again replaces the manager and reloads the wallets.
        walletManager = WalletManager()
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            AppLogger.logger.debug("===== Native layer checking SDK to get the list of wallets on the device and getWallet() is called.")
            // A null result from getWallet() is treated as no wallets. The page gets only the
            // wallet names, for example ["A","B"], and must pass one of them back as pushCard's
            // walletName.
            deviceWallets = walletManager.getWallet() ?: emptyList()
            val responseMsg = moshi.adapter(List::class.java).toJson(deviceWallets.map { it.name })
            AppLogger.logger.debug("Wallet JSON: $responseMsg")
            postToWebView("initializationComplete", responseMsg)
        }

    }

    @JavascriptInterface
    override fun pushCard(cardDigits: String, walletName: String?) {
        AppLogger.logger.debug("CARDS UI/JS layer calling pushCard() to add card $cardDigits using $walletName")
        if (TextUtils.isEmpty(cardDigits)) {    // null or empty check for cardDigits value
            sendError("NA", 3006, "CARDS UI/JS layer calling pushCard() with cardDigits as null or empty.")
        }
        // A missing wallet name (code 3007) ends the call, because no wallet can be chosen.
        if (TextUtils.isEmpty(walletName)) {
            // added null check for wallet name value.
            sendError(cardDigits, 3007, "CARDS UI/JS layer calling pushCard() with walletName as null or empty.")
            return
        }
        // Reports an error when walletName matches no wallet loaded by initialize(),
        // and also when initialize() has not finished filling deviceWallets.
        val wallet = deviceWallets.firstOrNull{it.name == walletName}
        if (wallet == null) {
            sendError(cardDigits, null, "CARDS UI/JS layer calling pushCard() with unknown walletName $walletName.")
            return
        }
        // A wallet that is not active is reported by its status through reportWalletError, with
        // codes 1000 to 1003, and no push is attempted.
        if (wallet.status != DeviceWalletStatus.DeviceWallet) {
            reportWalletError(cardDigits, wallet)
            return
        }

        val pushCardProvider = PushOpaqueDataProvider()
        val callback = PushCardCallback()
        (fragment.lifecycleScope).launch(Dispatchers.IO) {
            // The wallet is asked on the IO coroutine right before the push; a refusal is reported
            // as 3001.
            val shouldPushCard = wallet.canPushCard(PanSuffix(cardDigits))
            if (!shouldPushCard) {
                val errorMessage = "MOBILE Native layer receives rejection to add card $cardDigits in wallet ${wallet.name} by deviceWallet.canPushCard()."

                AppLogger.logger.error(errorMessage)
                sendError(cardDigits, 3001, errorMessage)
                // The push attempt below is skipped after the 3001 error.
                return@launch
            }
            try {
                AppLogger.logger.debug("MOBILE Native layer pushing card to SDK to get it added in the wallet.")

                // A new provider and callback are created for each push, and the push outcome
                // flows through them rather than back through this method. An exception thrown by
                // pushCard becomes code 3002 carrying the exception's message.
                wallet.pushCard(
                    cardProvider = pushCardProvider,
                    fragment.requireActivity(), callback
                )
            } catch (e: Exception) {
                AppLogger.logger.debug("MOBILE Native layer gets exception while pushing card to SDK to get it added in the wallet.")

                sendError(cardDigits, 3002, e.message)
            }
        }
    }

    @JavascriptInterface
    override fun returnCardOpaqueData(opaqueDataJson: String?) {
        // Opaque card data from the web layer; empty data is reported back as an error.
        AppLogger.logger.debug("CARDS UI/JS layer calling returnCardOpaqueData: $opaqueDataJson")

        if (opaqueDataJson != null) {
            // Any non-null value, including an empty string, reaches observers before the empty
            // check below runs.
            opaqueDataLiveData.postValue(opaqueDataJson)
        }
         if (TextUtils.isEmpty(opaqueDataJson)) {
            AppLogger.logger.debug("CARDS UI/JS layer returning data as $opaqueDataJson value")
            // Removing observers and assigning value both need the main thread, hence the Main
            // dispatcher. Observers bound to the controller's view lifecycle are dropped and the
            // value is reset to an empty string.
            fragment.lifecycleScope.launch (Dispatchers.Main) {
                AppLogger.logger.info("remove CardLiveData Observers")
                opaqueDataLiveData.removeObservers( fragment.viewLifecycleOwner)
                opaqueDataLiveData.value = ""  }
             val errorMessage = "MOBILE Native layer receives card data as $opaqueDataJson from Cards/UI layer."
            // Code 3004 is sent with an empty displayPan because no card is known at this point.
            sendError("", 3004, errorMessage)
         }
    }

    @JavascriptInterface
    override fun viewMockWallet() {
        // if mock environment we can launch the mock wallet activity!
        if (o_2.k) {
            // This path is reached only when o_2.k is true, and initialize() sets it to false.
            val intent = Intent(fragment.activity, GooglePayMockActivity::class.java)
            fragment.startActivity(intent)
        }
    }
}
