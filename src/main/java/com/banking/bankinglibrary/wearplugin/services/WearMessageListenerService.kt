/*
 * Answers messages from the paired watch by path prefix, ignoring case, for /ping, /setPermission,
 * /getBalance and /getTransaction. Replies go through WearBridge.MessageSender as balance fetches,
 * permission status, or coded /setPermission and /sendError messages. The ready flag is shared
 * between message handling and onServiceReady. Balance and transaction requests need quick balance
 * and the wear feature enabled, plus the stored isWearPermissionEnabled flag that /setPermission
 * writes.
 */
package com.banking.bankinglibrary.wearplugin.services

import tracking.AnalyticsTracker
import android.content.Intent
import android.os.Message
import androidx.activity.o_2
import com.banking.apigeeconnectionmodule.api.ApigeeConnection
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.services.UnSecuredConfigService
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import app.device.ServiceLocator
import app.device.SharedPrefs
import java.nio.charset.Charset
import lifecycle.ServiceLifecycleListener
import logging.AppLogger
import app.util.pair.NamePair
import app.registry.SessionState
import wear.WearBridge

class WearMessageListenerService : WearableListenerService(),
    ServiceLifecycleListener, NetworkEventListener {

    /**
     * Becomes true once onServiceReady runs; it is read and written only inside
     * synchronized(this), so both callbacks see a consistent value.
     */
    private var ready: Boolean = false

    private val appState = SessionState.getInstance()

    override fun onServiceStop(msg: Message?) {
    }

    /**
     * Once this runs, later /ping messages skip the configuration start and get the permission
     * status at once.
     */
    override fun onServiceReady(msg: Message?) {
        synchronized(this) { ready = true }
        WearBridge.MessageSender.sendPermissionStatus()
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)
        val logger = AppLogger.logger
        logger.log(
            "Message Received in MobileMessageListenerService " + String(
                messageEvent.data
            )
        )
        logger.log("Path Received in MobileMessageListenerService " + messageEvent.path)
        if (messageEvent.path.startsWith("/ping", true)) {
            if (!synchronized(this) { ready }) {
                // Wait for the configuration service before answering the watch
                appState.addListener(
                    AppConstants.CONFIG_LISTENER_ID,
                    this
                )
                // No reply is sent in this branch; the watch hears back only through the
                // onServiceReady path.
                startService(Intent(this, UnSecuredConfigService::class.java))
            } else {
                WearBridge.MessageSender.sendPermissionStatus()
            }
        } else if (messageEvent.path.startsWith("/setPermission", true)) {
            logger.log("Set Permission")
            // Both flags must be on; otherwise the watch gets code 10 at the end of this branch.
            if (QuickBalanceManager.isQuickBalanceEnabledInConfig() && QuickBalanceManager.isWearFeatureEnabled()) {
                // Stored before any token check, so a later /getBalance passes its permission test
                // even if this request ends in the code 3 error.
                SharedPrefs.putBoolean("isWearPermissionEnabled", true)
                // A stored non-empty token lets the balance be fetched right away; an absent, null
                // or empty token falls through to the token fetch below.
                if (SharedPrefs.contains("qb_oauth_token") && SharedPrefs.getString("qb_oauth_token") != null && SharedPrefs.getString("qb_oauth_token").isNotEmpty()) {
                    WearBridge.MessageSender.fetchBalance(this)
                    return
                } else {
                    // When imagingEnabled is false, control falls through to the code 3 error.
                    if (SessionState.getInstance().imagingEnabled) {
                        // The listener is installed before fetchQuickBalances starts, so the
                        // status it reports reaches AuthTokenResponseListener, which sends the
                        // balance or an error.
                        QuickBalanceManager.getInstance()
                            .statusListener = AuthTokenResponseListener(this)
                        QuickBalanceManager.saveQuickBalanceId()
                        QuickBalanceManager.getInstance().fetchQuickBalances()
                        QuickBalanceManager.saveRegDdState()
                        return
                    }
                }
                WearBridge.MessageSender.sendMessage("/sendError", ServiceLocator.intToBytes(3))
            } else {
                WearBridge.MessageSender.sendMessage("/setPermission", ServiceLocator.intToBytes(10))
            }
        } else if (messageEvent.path.startsWith("/getBalance", true)) {
            logger.log("Mobile-Wear WEAR_GET_BALANCE")
            if (QuickBalanceManager.isQuickBalanceEnabledInConfig() && QuickBalanceManager.isWearFeatureEnabled()) {
                // Requires the flag set by a /setPermission request; without it the watch is told
                // code 9.
                if (SharedPrefs.contains("isWearPermissionEnabled") && SharedPrefs.getBoolean(
                        "isWearPermissionEnabled"
                    )
                ) {
                    logger.log("2. came here")
                    WearBridge.MessageSender.fetchBalance(this)
                    return
                }
                logger.log("3. came here")
                WearBridge.MessageSender.sendMessage("/setPermission", ServiceLocator.intToBytes(9))
                return
            }
            logger.log("1. came here")
            WearBridge.MessageSender.sendMessage("/setPermission", ServiceLocator.intToBytes(10))
        } else if (messageEvent.path.startsWith("/getTransaction", true)) {
            // Transactions also need transactions enabled in config; failing any of the three
            // checks gives code 10.
            if (QuickBalanceManager.isQuickBalanceEnabledInConfig() && QuickBalanceManager.isTransactionsEnabledInConfig() && QuickBalanceManager.isWearFeatureEnabled()) {
                val data = messageEvent.data
                // The raw payload, decoded with the platform default charset, is the account id;
                // an empty payload sends no reply at all.
                val accountId: String? = data?.toString(Charset.defaultCharset())
                if (!accountId.isNullOrEmpty()) {
                    if (SharedPrefs.contains("isWearPermissionEnabled") && SharedPrefs.getBoolean(
                            "isWearPermissionEnabled"
                        )
                    ) {
                        logger.log("Mobile-Wear WEAR_GET_TRANSACTION")
                        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION)
                        logger.log("getTransaction for account Id: $accountId")
                        if (accountId.isNullOrEmpty()) {
                            logger.log("getTransaction for account Id: $accountId")
                            return
                        }
                        // Request identity for the call: the device's local IP address paired with
                        // a fresh UUID.
                        val ipAddress = Utils.getLocalIpAddress()
                        val uuid = Utils.generateUuid()
                        Utils.generateUuid()
                        val namePair = NamePair(ipAddress, uuid)
                        val strUrlRes = R.string.oauth2_base_get_transaction_details_url
                        val fiid = Utils.getStringOrNull(R.string.fiid)

                        // The URL template resource is filled with the fiid, the stored
                        // qb_enabled_id and the account id, in that order, then resolved by
                        // getDynamicUrl.
                        var strUrl = Utils.getFormattedString(
                            strUrlRes,
                            fiid,
                            SharedPrefs.getString("qb_enabled_id"),
                            accountId
                        )
                        strUrl = Utils.getDynamicUrl(strUrl)
                        try {
                            val mode = QuickBalanceManager.getMode()
                            val connection = o_2
                                .B(Utils.context, mode)

                            // The service passes itself as the NetworkEventListener; only a
                            // FAILURE return sends /sendError code 1, and other return values send
                            // nothing from here.
                            if (connection.getTransactionDetails(
                                    this,
                                    namePair,
                                    SharedPrefs.getString("qb_oauth_token"),
                                    strUrl,
                                    Utils.getStringOrNull(R.string.fiid),
                                    SharedPrefs.getString("qb_enabled_id"),
                                    Utils.buildUserAgent(AppConstants.AppType.WEAR)
                                ) == ApigeeConnection.ReturnType.FAILURE
                            ) {
                                WearBridge.MessageSender.sendMessage("/sendError", ServiceLocator.intToBytes(1))
                            }
                        } catch (e: Exception) {
                            logger.log("getTransaction exception : $e")
                        }
                    } else {
                        WearBridge.MessageSender.sendMessage("/setPermission", ServiceLocator.intToBytes(9))
                    }
                }
            } else {
                WearBridge.MessageSender.sendMessage("/setPermission", ServiceLocator.intToBytes(10))
            }
        } else {
            // Any path matching none of the four prefixes gets a /setPermission message with code
            // 6.
            WearBridge.MessageSender.sendMessage("/setPermission", ServiceLocator.intToBytes(6))
        }
    }
}
