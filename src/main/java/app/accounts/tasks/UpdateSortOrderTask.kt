/*
 * Posts the new order to account-preferences/sort-order through AccountPreferencesTask; the answer
 * body is ignored, and the Listener learns only of success or a failure.
 */
package app.accounts.tasks

import android.content.Context
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.response.ErrorResponse

/** Sends the accounts' new order to the bank. */
class UpdateSortOrderTask(context: Context, body: AccountPreferenceUpdateSortOrderRequestBody, private val listener: Listener) :
    AccountPreferencesTask("account-preferences/sort-order", body, null) {

    interface Listener {
        fun notifyUpdateSucceeded()

        fun notifySortFailed(errorResponse: ErrorResponse)

        fun notifyCancelled()
    }

    override fun onAnswer(answer: Any?) = listener.notifyUpdateSucceeded()

    /**
     * The failure method has its own name, so a listener shared with other tasks can tell sort
     * failures apart.
     */
    override fun onError(errorResponse: ErrorResponse) = listener.notifySortFailed(errorResponse)
}
