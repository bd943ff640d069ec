/*
 * On a fresh start, sends an account-details request for the signed-in user and passes the
 * answer's first deposit account to the view model's createAccount. An observer on the view
 * model's accounts adds the request-code fragment on success, for the chosen account or else the
 * first one. Failures in both steps end in the same alert through handleError. After a recreation,
 * neither the request nor the fragment is repeated.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.os.Message
import androidx.lifecycle.ViewModelProvider
import accounts.AccountFormatter
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.MobileCashRequestCodeFragment
import com.banking.bankinglibrary.arch.ResourceObserver
import com.banking.bankinglibrary.arch.ResourceView
import com.banking.bankinglibrary.business.MobileCashAccountsViewModel
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import app.registry.SessionState

/**
 * Mobile cash with an access code: the user's first deposit account is added to the mobile cash
 * service (which answers with the user's mobile cash accounts), then a code is requested for it.
 */
class MobileCashActivity : IFSActivityController(), NetworkEventListener {
    lateinit var viewModel: MobileCashAccountsViewModel
    /** The account number chosen in Change account; until then the first account gets the code. */
    var chosen: String? = null

    override fun getStaticNavigationItem() = StaticNavigationItem.MOBILE_CASH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.mobile_cash_activity, null, false)
        viewModel = ViewModelProvider(this).get(MobileCashAccountsViewModel::class.java)
        // Of the callbacks passed to ResourceObserver, only showError and onSuccess do anything
        // here.
        viewModel.accounts.observe(this, ResourceObserver(object : ResourceView<List<MobileCashAccount>> {
            override fun showError(error: Throwable) = handleError(error, R.string.mobile_cash_request_code_error_loading_accounts)
            override fun onError(error: Throwable) {}
            override fun onLoading(showLoading: Boolean) {}
            override fun onSuccess(data: List<MobileCashAccount>) {
                // The savedInstanceState check stops a recreated screen from adding a second
                // fragment over the one the fragment manager restores, and an empty list adds
                // nothing. Example: with accounts A and B and chosen equal to B's number, B's
                // fragment is added. With chosen null or matching neither account, A's fragment is
                // added.
                if (savedInstanceState == null && data.isNotEmpty()) {
                    addFragment(MobileCashRequestCodeFragment.newInstance(data.firstOrNull { it.accountNumber == chosen } ?: data[0]),
                        R.id.mobile_cash_frame, false)
                }
            }
        }))
        // Only a fresh start asks for account details. A recreated screen relies on the view
        // model, which ViewModelProvider keeps across configuration changes.
        if (savedInstanceState == null) {
            val request = AccountDetailsInfoObj()
            request.setFIID(Utils.getStringOrNull(R.string.fiid))
            request.setFICustomerId(SessionState.getInstance().userId)
            Utils.startNetworkRequest(request, this)
        }
    }

    override fun onNetworkEvent(message: Message) {
        // A reply that is not an AccountDetailsDataContainer, or whose list is null, ends in the
        // same error as a list with no deposit account.
        val accounts = message.obj as? AccountDetailsDataContainer
        val account = accounts?.list?.firstOrNull { it.accountCategoryEnum == Account.AccountCategoryEnum.DEPOSIT }
        if (account == null) {
            handleError(IllegalStateException("no deposit account"), R.string.mobile_cash_request_code_no_eligible_accounts)
        } else {
            // Only the first DEPOSIT account is passed on, as its formatted account number. The
            // resulting accounts then reach the fragment through the observer above.
            viewModel.createAccount(MobileCashEligibleAccount(AccountFormatter.accountNumberOf(account)))
        }
    }

    /** Tells the user what failed, in the message given. */
    fun handleError(error: Throwable, messageRes: Int) {
        // The error is logged under this class's simple name before the alert, which has only a
        // dismiss button, is shown.
        Utils.logError(javaClass.simpleName, error)
        android.app.AlertDialog.Builder(this)
            .setTitle(R.string.AlertTitle_Sorry)
            .setMessage(messageRes)
            .setPositiveButton(R.string.AlertButton_OK, null)
            .show()
    }
}
