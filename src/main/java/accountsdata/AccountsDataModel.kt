package accountsdata

import accountitems.AccountModelItem
import android.os.Message
import com.banking.accounts.controllers.AccountsStateListener
import com.banking.accounts.models.AccountCardModel
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.request.beans.AccountCardsInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import app.registry.SessionState

/**
 * Loads the signed-in user's accounts from the bank and tells the listener: the accounts are kept
 * for the rest of the app (Utils.storeAccounts) and shown as cards, favourites first and grouped
 * apart when the user has any.
 */
class AccountsDataModel(private val listener: AccountsStateListener) : NetworkEventListener {

    fun fetchAccounts() {
        // Every answer, success or not, calls hideLoading first, so each showLoading here has its
        // hideLoading.
        listener.showLoading()
        Utils.startNetworkRequest(AccountCardsInfoObj(), this)
    }

    override fun onNetworkEvent(msg: Message) {
        // Cleared before the answer is read, so an error path never leaves the spinner on.
        listener.hideLoading()
        val model = msg.obj as? AccountsResponseModel
        // A success whose object is not an AccountsResponseModel takes the error path.
        if (msg.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.code && model != null) {
            Utils.storeAccounts(model)
            // Every card carries the same flag: all are grouped as soon as one favourite exists,
            // none otherwise.
            val grouping = model.favorites.isNotEmpty()
            // Favourites come first, then the other accounts, each in the order the bank sent.
            val cards = model.favorites.map { AccountCardModel(it, grouping, true) } +
                model.otherAccounts.map { AccountCardModel(it, grouping, false) }
            listener.postAccountsViewModel(AccountModelItem(cards))
        } else {
            val error = SessionState.getInstance().getErrorContainer(AccountCardsInfoObj.REQUEST_TYPE)
            // The bank's own message is shown only for a server error; other failures show service
            // unavailable, though the stored error code is still passed.
            val message = if (msg.arg1 == NetworkEventListener.Status.STATUS_SERVER_ERROR.code) error?.errorMessage else null
            listener.postErrorResponse(ErrorResponse(error?.errorCode,
                message ?: Utils.getStringOrNull(R.string.AlertMessage_ServiceUnavailable)))
        }
    }
}
