/*
 * Posts the nickname body to account-preferences/nickname with no response type; the answer itself
 * is ignored, so the Listener learns only of success or failure.
 */
package app.accounts.tasks

import android.content.Context
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.response.ErrorResponse

/** Sends the accounts' new nicknames to the bank. */
class UpdateNicknameTask(context: Context, body: AccountPreferenceUpdateNicknameRequestBody, private val listener: Listener) :
    AccountPreferencesTask("account-preferences/nickname", body, null) {

    interface Listener {
        fun notifyUpdateSucceeded()

        fun notifyUpdateFailed(errorResponse: ErrorResponse)

        fun notifyUpdateCancelled()
    }

    override fun onAnswer(answer: Any?) = listener.notifyUpdateSucceeded()

    /**
     * Errors arrive already built by AccountPreferencesTask, holding the bank's message or the
     * service-unavailable text.
     */
    override fun onError(errorResponse: ErrorResponse) = listener.notifyUpdateFailed(errorResponse)
}
