/*
 * Posts the visibility body to account-preferences/visibility through AccountPreferencesTask; the
 * answer is ignored, and the Listener learns only of success or failure.
 */
package app.accounts.tasks

import android.content.Context
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.ErrorResponse

/** Asks the bank to show or hide the accounts. */
class UpdateVisibilityTask(context: Context, body: AccountPreferenceUpdateVisibilityRequestBody, private val listener: Listener) :
    AccountPreferencesTask("account-preferences/visibility", body, null) {

    interface Listener {
        fun notifyUpdateSucceeded()

        fun notifyVisibilityFailed(errorResponse: ErrorResponse)

        fun notifyCancelled()
    }

    override fun onAnswer(answer: Any?) = listener.notifyUpdateSucceeded()

    /**
     * Visibility failures have their own callback, so a listener shared with the other update
     * tasks can tell them apart.
     */
    override fun onError(errorResponse: ErrorResponse) = listener.notifyVisibilityFailed(errorResponse)
}
