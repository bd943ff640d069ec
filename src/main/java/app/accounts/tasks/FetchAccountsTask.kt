/*
 * Binds AccountPreferencesTask to the account-preferences path and
 * AccountPreferencesResponseModel, then forwards the base class's success or error outcome to its
 * Listener; execute() starts the request.
 */
package app.accounts.tasks

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel

/** Fetches the user's accounts with their preferences. */
class FetchAccountsTask(context: Context, private val listener: Listener) : AccountPreferencesTask(
    "account-preferences", null, AccountPreferencesResponseModel::class.java) {

    interface Listener {
        fun onAccountsLoaded(listModel: AccountPreferencesResponseModel?)

        fun notifyAccountsFailed(errorResponse: ErrorResponse)
    }

    /**
     * The cast keeps a null answer null; an answer of any other type would throw
     * ClassCastException.
     */
    override fun onAnswer(answer: Any?) = listener.onAccountsLoaded(answer as AccountPreferencesResponseModel?)

    override fun onError(errorResponse: ErrorResponse) = listener.notifyAccountsFailed(errorResponse)
}
