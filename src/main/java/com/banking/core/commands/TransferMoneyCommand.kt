package com.banking.core.commands

import android.content.Context
import android.os.Message
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.services.UnSecuredConfigService
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import app.registry.SessionState

/**
 * Makes a transfer through the core banking (Epoxy) service. The lookup key makes it once only: the
 * service answers a repeated key with the transfer it already made.
 */
class TransferMoneyCommand(
    val context: Context,
    val lookupKey: String?,
    val body: TransferMoneyRequestBody,
    val callback: Callback,
) : Runnable {

    interface Callback {
        fun onTransferComplete(response: TransferResponseModel?)
        fun onTransferFailed(error: ErrorResponse)
    }

    override fun run() {
        // A null key is sent as an empty lookupKey. The key is not URL-encoded, so it has to
        // consist of URL-safe characters.
        post("epoxy/transfers?lookupKey=" + (lookupKey ?: ""), body, REQUEST_TYPE,
            { callback.onTransferComplete(it) }, { callback.onTransferFailed(it) })
    }

    companion object {
        const val REQUEST_TYPE = 1064

        /**
         * Posts the body to the service's path off the main thread and hands the answer, or the
         * error, back on it.
         */
        @JvmStatic
        fun post(path: String, body: Any, requestType: Int,
                 success: (TransferResponseModel?) -> Unit, failure: (ErrorResponse) -> Unit) {
            val url = Utils.getStringOrNull(R.string.base_url) + path
            // Serialised on the calling thread before the hand-off, so the body is read as it is
            // at call time.
            val json = UnSecuredConfigService.gson().create().toJson(body)
            NetworkService.executor.execute {
                // This call blocks, hence the executor. Status comes back in arg1 and the parsed
                // answer in obj.
                val message: Message = NetworkService.call(url, json, requestType, TransferResponseModel::class.java)
                // Both callbacks run on the main thread, so they may touch views.
                NetworkService.mainHandler.post {
                    if (message.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.code) {
                        // A success without a body passes null on.
                        success(message.obj as TransferResponseModel?)
                    } else {
                        // Prefers the error the session holds for this request type. Without one,
                        // the status code's digits become the error code and the message is null.
                        val error = SessionState.getInstance().getErrorContainer(requestType)
                        failure(ErrorResponse(error?.errorCode ?: message.arg1.toString(), error?.errorMessage))
                    }
                }
            }
        }
    }
}
