package app.accounts.tasks

import android.os.Message
import app.registry.SessionState
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.request.beans.AccountPreferencesInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.ErrorResponse

/**
 * One account preferences request to the bank. The answer comes back on the main thread: the
 * answer's model, or the bank's error (service unavailable when the bank gave none).
 */
abstract class AccountPreferencesTask(
    private val path: String,
    private val body: Any?,
    private val responseType: Class<*>?
) : NetworkEventListener {

    fun execute() {
        // Update tasks pass null as the response type.
        Utils.startNetworkRequest(AccountPreferencesInfoObj(path, body, responseType), this)
    }

    override fun onNetworkEvent(message: Message) {
        if (message.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.code) {
            // The object is passed unchecked; each subclass casts it to its own model.
            onAnswer(message.obj)
        } else {
            // The stored error is read only for a server error, by the request type in arg2.
            val error = if (message.arg1 == NetworkEventListener.Status.STATUS_SERVER_ERROR.code)
                SessionState.getInstance().getErrorContainer(message.arg2) else null
            // Other failures carry no error code and the service-unavailable text.
            onError(ErrorResponse(error?.errorCode,
                error?.errorMessage ?: Utils.getStringOrNull(R.string.AlertMessage_ServiceUnavailable)))
        }
    }

    abstract fun onAnswer(answer: Any?)

    abstract fun onError(errorResponse: ErrorResponse)
}
