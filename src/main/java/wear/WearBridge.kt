package wear

import app.device.ServiceLocator
import app.device.SharedPrefs
import androidx.activity.o_2
import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.w_2
import androidx.work.ExistingWorkPolicy
import androidx.work.d_2
import androidx.work.impl.a0_2
import androidx.work.n_2
import com.banking.apigeeconnectionmodule.api.ApigeeConnection
import com.banking.apigeeconnectionmodule.api.GetBalanceRequestCallback
import com.banking.apigeeconnectionmodule.api.GetTransactionMapCallback
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.SendDataWorker
import com.banking.bankinglibrary.wearplugin.services.SendMessageWorker
import com.google.android.gms.wearable.DataMap
import app.util.pair.NamePair
import logging.AppLogger
import analytics.AnalyticsTracker
import java.util.Collections

class WearBridge {

    class MessageSender {

        companion object {
            @JvmStatic
            fun sendPermissionStatus(){
                if (QuickBalanceManager.getInstance().isQuickBalanceEnabledInConfig()) {
                    if (QuickBalanceManager.getInstance().isWearFeatureEnabled()) {
                        // A missing key counts as not granted, so contains is checked before the
                        // value is read.
                        if (SharedPrefs.contains("isWearPermissionEnabled") && SharedPrefs.getBoolean("isWearPermissionEnabled")){
                            sendMessage("/setPermission", ServiceLocator.intToBytes(11))
                        }else sendMessage("/setPermission", ServiceLocator.intToBytes(9))
                    }else sendMessage("/setPermission", ServiceLocator.intToBytes(10))
                }else sendMessage("/setPermission", ServiceLocator.intToBytes(10))
            }

            /**
             * Queues a [SendDataWorker] job carrying the given message path.
             * @param path used by the wear side to tell the kinds of incoming messages apart.
             */
            @JvmStatic
            fun sendDataMessage(path: String) {
                val dataHashmap: HashMap<String, Any> = HashMap()
                dataHashmap["message_path"] = path
                // d_2.d validates the payload types before it is attached to the work request.
                val data = d_2(dataHashmap)
                d_2.d(data)
                val work = n_2.a_2(SendDataWorker::class.java)
                work.b.e = data
                val pingWearRequest = work.a() as n_2
                val workQueue: a0_2 = a0_2.d(Utils.appContext)
                // Shares the unique name "ping-wear-devices" with sendMessage, and KEEP drops a
                // new request while one is still pending, so a queued balance message can suppress
                // a later error or permission message.
                workQueue.b("ping-wear-devices", ExistingWorkPolicy.KEEP, Collections.singletonList(pingWearRequest))
            }

            @JvmStatic
            fun fetchBalance(context: Context) {
                AppLogger.delegate.log("getBalance")
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE)
                val localIp = Utils.getLocalIpAddress()
                val correlationId = Utils.generateUuid()
                // This second generated UUID is discarded; only the first one is sent.
                Utils.generateUuid()
                val originatingIpAndCorrelId = NamePair(localIp, correlationId)
                val accountUrl = Utils.buildDynamicUrl(
                    Utils.getFormattedString(
                        R.string.get_accounts_url, Utils.getStringOrNull(R.string.fiid), SharedPrefs.getString(
                            "qb_enabled_id"
                        )
                    )
                )
                try {
                    // A failure to send is reported to the watch as error code 1; thrown
                    // exceptions are logged only and nothing is sent.
                    val getBalanceRequestManager = o_2.B(Utils.appContext, QuickBalanceManager.getInstance().getMode())
                    val returnType: ApigeeConnection.ReturnType = getBalanceRequestManager.getAccounts(context,
                        originatingIpAndCorrelId, SharedPrefs.getString("qb_oauth_token"), accountUrl,
                        Utils.getStringOrNull(R.string.fiid), SharedPrefs.getString("qb_enabled_id"),
                        Utils.buildUserAgent(AppConstants.AppType.WEAR))
                    AppLogger.delegate.log("OAUTH2_TOKEN..[redacted]")
                    AppLogger.delegate.log("getBalance==> settings ip: " + originatingIpAndCorrelId + ".originatingIp :: ret:" + returnType + "  url:" + accountUrl)
                    if (returnType === ApigeeConnection.ReturnType.FAILURE) {
                        sendMessage("/sendError", ServiceLocator.intToBytes(1))
                    }
                } catch (e: Exception) {
                    AppLogger.delegate.log("getBalance exception : " + e)
                }

            }

            @JvmStatic
            fun sendMessage(path: String, message: ByteArray) {
                val dataHashmap: HashMap<String, Any> = HashMap()
                dataHashmap["message_path"] = path
                // stored as a boxed Byte array
                dataHashmap["message_data"] = message.toTypedArray()
                val data = d_2(dataHashmap)
                d_2.d(data)
                val work = n_2.a_2(SendMessageWorker::class.java)
                work.b.e = data
                val messageWork = work.a() as n_2
                val pingRequest = a0_2.d(Utils.appContext)
                // KEEP under the same unique name means this message is dropped if any wear work
                // is already queued.
                pingRequest.b("ping-wear-devices",
                    ExistingWorkPolicy.KEEP, Collections.singletonList(messageWork))
            }
        }
    }

    companion object {
        @JvmField
        val balanceCallback: GetBalanceRequestCallback = object : GetBalanceRequestCallback {
            override fun onError(type: ApigeeConnection.ErrorType) {
                AppLogger.delegate.log(("GetBalanceRequestCallback errorMessage..type: " + type))
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_FAILED)
                // Error type ordinal is the wire code, so reordering ErrorType changes what the
                // watch receives.
                MessageSender.sendMessage("/sendError",
                    ServiceLocator.intToBytes(type.ordinal))
            }

            @SuppressLint("VisibleForTests")
            override fun onSuccess(dataMap: DataMap) {
                // Extra display flags are added to the map before it is published for the worker.
                dataMap.putString("regDD", SharedPrefs.getString("reg_dd_text"))
                if (!QuickBalanceManager.getInstance().isTransactionsEnabledInConfig()) {
                    dataMap.putBoolean("transEnable", false)
                } else {
                    dataMap.putBoolean("transEnable", true)
                }
                val availableBalanceEmphasized: Boolean = Utils.shouldAvailableBalanceEmphasized()
                dataMap.putBoolean("showAvailableBalanceEmphasized", availableBalanceEmphasized)

                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_SUCCESSFUL)
                // The shared static slot w_2.a is where the worker takes its payload from; balance
                // and transaction callbacks overwrite each other's value there.
                w_2.a = dataMap
                // Only the path travels in the work data; the map itself is read from w_2.a.
                MessageSender.sendDataMessage("/sendBalance")
                AppLogger.delegate.log("Balance Response Successful!!")
            }
        }

        @JvmField
        val transactionCallback: GetTransactionMapCallback = object : GetTransactionMapCallback {
            override fun onError(type: ApigeeConnection.ErrorType) {
                AppLogger.delegate.log(("GetTransactionMapCallback errorMessage..type: " + type))
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_FAILED)
                MessageSender.sendMessage("/sendError", ServiceLocator.intToBytes(type.ordinal))
            }

            override fun onSuccess(dataMap: DataMap) {
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_SUCCESSFUL)
                // Overwrites any balance map that has not yet been sent, and that send may be
                // dropped by KEEP anyway.
                w_2.a = dataMap
                MessageSender.sendDataMessage("/sendTransaction")
                AppLogger.delegate.log("Transaction Response Successful!!")
            }
        }
    }
}
