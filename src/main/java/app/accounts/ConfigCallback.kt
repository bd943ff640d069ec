/*
 * Callback with separate success and failure methods for loading the account preferences settings.
 */
package app.accounts

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel

/** Told of the bank's account preferences settings. */
interface ConfigCallback {
    /**
     * The configuration is nullable, so implementers must handle receiving none.
     */
    fun onLoaded(configuration: AccountPreferencesConfigurationResponseModel?)

    fun onError(errorResponse: ErrorResponse)
}
