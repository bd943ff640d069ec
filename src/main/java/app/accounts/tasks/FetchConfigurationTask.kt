/*
 * Binds AccountPreferencesTask to the account-preferences/configuration path with
 * AccountPreferencesConfigurationResponseModel as the answer type, and relays the outcome to its
 * Listener once execute() has run and the bank answers.
 */
package app.accounts.tasks

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel

/** Fetches the bank's account preferences settings. */
class FetchConfigurationTask(context: Context, private val listener: Listener) : AccountPreferencesTask(
    "account-preferences/configuration", null, AccountPreferencesConfigurationResponseModel::class.java) {

    interface Listener {
        fun notifyConfigLoaded(responseModel: AccountPreferencesConfigurationResponseModel?)

        fun notifyConfigFailed(errorResponse: ErrorResponse)
    }

    /**
     * A null answer passes through as null rather than failing the cast.
     */
    override fun onAnswer(answer: Any?) =
        listener.notifyConfigLoaded(answer as AccountPreferencesConfigurationResponseModel?)

    override fun onError(errorResponse: ErrorResponse) = listener.notifyConfigFailed(errorResponse)
}
