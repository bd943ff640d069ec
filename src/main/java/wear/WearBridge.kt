package wear

import app.device.ServiceLocator
import app.device.SharedPrefs
import androidx.activity.o_2
import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.w_2
import androidx.work.ExistingWorkPolicy
import androidx.work.Data
import androidx.work.impl.WorkManagerImpl
import androidx.work.OneTimeWorkRequest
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
import tracking.AnalyticsTracker
import java.util.Collections

class WearBridge {

    class MessageSender {

        companion object {
            @JvmStatic
            fun sendPermissionStatus(){
                if (QuickBalanceManager.isQuickBalanceEnabledInConfig()) {
                    if (QuickBalanceManager.isWearFeatureEnabled()) {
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
                // Data.toByteArrayInternal serialises the payload, and throws when it is over
                // Data's size limit, before it is attached to the work request.
                val data = Data(dataHashmap)
                Data.toByteArrayInternal(data)
                val work = OneTimeWorkRequest.Builder(SendDataWorker::class.java)
                work.setInputData(data)
                val pingWearRequest = work.build()
                // The request sends the map staged for it, whatever is staged after it.
                w_2.b[pingWearRequest.id] = w_2.a
                val workQueue: WorkManagerImpl = WorkManagerImpl.getInstance(Utils.context)
                // Shares the unique name "ping-wear-devices" with sendMessage, and APPEND_OR_REPLACE
                // queues a new request after any pending one, so messages go out in order; a chain
                // that failed is replaced rather than failing every later message.
                workQueue.enqueueUniqueWork("ping-wear-devices", ExistingWorkPolicy.APPEND_OR_REPLACE, Collections.singletonList(pingWearRequest))
            }

            @JvmStatic
            fun fetchBalance(context: Context) {
                AppLogger.logger.log("getBalance")
                AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE)
                val localIp = Utils.getLocalIpAddress()
                val correlationId = Utils.generateUuid()
                // This second generated UUID is discarded; only the first one is sent.
                Utils.generateUuid()
                val originatingIpAndCorrelId = NamePair(localIp, correlationId)
                val accountUrl = Utils.getDynamicUrl(
                    Utils.getFormattedString(
                        R.string.get_accounts_url, Utils.getStringOrNull(R.string.fiid), SharedPrefs.getString(
                            "qb_enabled_id"
                        )
                    )
                )
                try {
                    // A failure to send is reported to the watch as error code 1; thrown
                    // exceptions are logged and reported the same way.
                    val getBalanceRequestManager = o_2.B(Utils.context, QuickBalanceManager.getMode())
                    val returnType: ApigeeConnection.ReturnType = getBalanceRequestManager.getAccounts(context,
                        originatingIpAndCorrelId, SharedPrefs.getString("qb_oauth_token"), accountUrl,
                        Utils.getStringOrNull(R.string.fiid), SharedPrefs.getString("qb_enabled_id"),
                        Utils.buildUserAgent(AppConstants.AppType.WEAR))
                    AppLogger.logger.log("OAUTH2_TOKEN..[redacted]")
                    AppLogger.logger.log("getBalance==> settings ip: " + originatingIpAndCorrelId + ".originatingIp :: ret:" + returnType + "  url:" + accountUrl)
                    if (returnType === ApigeeConnection.ReturnType.FAILURE) {
                        sendMessage("/sendError", ServiceLocator.intToBytes(1))
                    }
                } catch (e: Exception) {
                    AppLogger.logger.log("getBalance exception : " + e)
                    sendMessage("/sendError", ServiceLocator.intToBytes(1))
                }

            }

            @JvmStatic
            fun sendMessage(path: String, message: ByteArray) {
                val dataHashmap: HashMap<String, Any> = HashMap()
                dataHashmap["message_path"] = path
                // stored as a boxed Byte array
                dataHashmap["message_data"] = message.toTypedArray()
                val data = Data(dataHashmap)
                Data.toByteArrayInternal(data)
                val work = OneTimeWorkRequest.Builder(SendMessageWorker::class.java)
                work.setInputData(data)
                val messageWork = work.build()
                val pingRequest = WorkManagerImpl.getInstance(Utils.context)
                // APPEND_OR_REPLACE under the same unique name means this message runs after any
                // wear work that is already queued.
                pingRequest.enqueueUniqueWork("ping-wear-devices",
                    ExistingWorkPolicy.APPEND_OR_REPLACE, Collections.singletonList(messageWork))
            }
        }
    }

    companion object {
        @JvmField
        val balanceCallback: GetBalanceRequestCallback = object : GetBalanceRequestCallback {
            override fun onError(type: ApigeeConnection.ErrorType) {
                AppLogger.logger.log(("GetBalanceRequestCallback errorMessage..type: " + type))
                AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_FAILED)
                // Error type ordinal is the wire code, so reordering ErrorType changes what the
                // watch receives.
                MessageSender.sendMessage("/sendError",
                    ServiceLocator.intToBytes(type.ordinal))
            }

            @SuppressLint("VisibleForTests")
            override fun onSuccess(dataMap: DataMap) {
                // Extra display flags are added to the map before it is published for the worker.
                dataMap.putString("regDD", SharedPrefs.getString("reg_dd_text"))
                if (!QuickBalanceManager.isTransactionsEnabledInConfig()) {
                    dataMap.putBoolean("transEnable", false)
                } else {
                    dataMap.putBoolean("transEnable", true)
                }
                val availableBalanceEmphasized: Boolean = Utils.shouldAvailableBalanceEmphasized()
                dataMap.putBoolean("showAvailableBalanceEmphasized", availableBalanceEmphasized)

                AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_SUCCESSFUL)
                // The map is staged in w_2.a, and sendDataMessage keeps it for its own request.
                w_2.a = dataMap
                // Only the path travels in the work data; the worker reads the map kept for it.
                MessageSender.sendDataMessage("/sendBalance")
                AppLogger.logger.log("Balance Response Successful!!")
            }
        }

        @JvmField
        val transactionCallback: GetTransactionMapCallback = object : GetTransactionMapCallback {
            override fun onError(type: ApigeeConnection.ErrorType) {
                AppLogger.logger.log(("GetTransactionMapCallback errorMessage..type: " + type))
                AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_FAILED)
                MessageSender.sendMessage("/sendError", ServiceLocator.intToBytes(type.ordinal))
            }

            override fun onSuccess(dataMap: DataMap) {
                AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_SUCCESSFUL)
                w_2.a = dataMap
                MessageSender.sendDataMessage("/sendTransaction")
                AppLogger.logger.log("Transaction Response Successful!!")
            }
        }
    }
}
