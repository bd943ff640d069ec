package app.accounts

import app.accounts.model.AccountPreferenceItem
import com.banking.core.models.response.ErrorResponse

/** Told of the accounts loaded for account preferences, in their order. */
interface AccountsCallback {
    /**
     * May hold null entries.
     */
    fun onLoaded(items: ArrayList<AccountPreferenceItem?>)

    fun onError(errorResponse: ErrorResponse)
}
