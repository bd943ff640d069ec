package app.accounts

import com.banking.core.models.response.ErrorResponse

/** Told how a change to an account's preferences went. */
interface UpdateCallback {
    /**
     * The bank accepted the change.
     */
    fun onSuccess()

    fun onError(errorResponse: ErrorResponse)

    /** The bank refused to show or hide the account. */
    fun onVisibilityError(errorResponse: ErrorResponse)

    /**
     * The change was dropped before it finished.
     */
    fun onCancelled()
}
