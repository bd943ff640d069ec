/*
 * Shows a screen where the user requests a mobile cash access code for the account passed in the
 * arguments. onCreate reads that account and gets a fragment-scoped view model. onViewCreated ties
 * the order, eligible-accounts and time-remaining streams to the view lifecycle, then looks up the
 * matching checking account in session data to show its title. onResume resets the view model
 * unless it already holds an open, unexpired order, so coming back to the screen keeps a live code
 * on display. The order observer switches the button, lock image, progress and code views between
 * states, and the accounts observer either reports that no account is eligible or opens an account
 * picker in the same container.
 */
package com.banking.bankinglibrary.activities.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProviders

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ActionClickListener
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.activities.ScreenClickListener
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.arch.ResourceObserver
import com.banking.bankinglibrary.arch.ResourceView
import com.banking.bankinglibrary.business.MobileCashRequestCodeViewModel
import com.banking.bankinglibrary.controller.BaseBankingController
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderStatus
import accounts.AccountFormatter
import tracking.AnalyticsTracker
import compat.ColorResolver
import databinding.MobileCashRequestCodeBinding
import app.registry.SessionState
import viewmodel.AccountTitleViewModel

/**
 * Because binding is read through _binding!!, every observer callback and click handler that
 * touches views assumes the view exists (between onCreateView and onDestroy).
 */
class MobileCashRequestCodeFragment : BaseBankingController() {

    companion object {
        const val EXISTING_ORDER_ID = "existing_order_id"
        const val ARG_ACCOUNT = "account"
        const val MOBILE_CASH_INFO_ITEM_ID = 1

        /**
         * Stores the account under ARG_ACCOUNT, which onCreate requires. EXISTING_ORDER_ID is
         * always put as null here.
         */
        fun newInstance(account: MobileCashAccount): MobileCashRequestCodeFragment {
            val mcReqFragment = MobileCashRequestCodeFragment()
            val args = Bundle()
            args.putParcelable(MobileCashRequestCodeFragment.ARG_ACCOUNT, account)
            args.putString(MobileCashRequestCodeFragment.EXISTING_ORDER_ID, null)
            mcReqFragment.arguments = args
            return mcReqFragment
        }
    }

    lateinit var viewModel: MobileCashRequestCodeViewModel
    lateinit var account: MobileCashAccount


    /**
     * Wrapped in a ResourceObserver in onViewCreated, which routes the view model's order resource
     * into these callbacks.
     */
    val orderObserver: ResourceView<MobileCashOrder> = object: ResourceView<MobileCashOrder> {
        override fun showError(error: Throwable) {
            // A null activity becomes an IllegalStateException, while an attached activity of
            // another type fails the cast with ClassCastException.
            val cashActivity: MobileCashActivity = activity as MobileCashActivity? ?: throw IllegalStateException("activity is null when it was not expected to be.")
            cashActivity.handleError(error, R.string.mobile_cash_request_code_generic_error)
        }

        // Puts the screen back to its request state: the button reads get-code and is enabled, the
        // lock shows and the code area is hidden.
        override fun onError(error: Throwable) {
            binding.apply {
                mobileCashRequestCodeProgress.setVisibility(View.GONE)
                mobileCashRequestCodeBtnRequest.setText(R.string.mobile_cash_request_code_btn_get_code)
                mobileCashRequestCodeBtnRequest.setEnabled(true)
                mobileCashRequestCodeBtnRequest.setVisibility(View.VISIBLE)
                mobileCashRequestCodeImgLock.setVisibility(View.VISIBLE)
                mobileCashRequestCodeCodeContainer.setVisibility(View.GONE)
            }
        }

        // The button is relabelled get-new-code but disabled. It is enabled again only by onError,
        // onLoading(false) or showErrorMessage.
        override fun onSuccess(data: MobileCashOrder) {
            val order = data
            binding.apply {
                mobileCashRequestCodeBtnRequest.setText(R.string.mobile_cash_request_code_btn_get_new_code)
                mobileCashRequestCodeBtnRequest.setEnabled(false)
                mobileCashRequestCodeImgLock.setVisibility(View.GONE)
                mobileCashRequestCodeCodeContainer.setVisibility(View.VISIBLE)
                // Append a zero width no-break space after each character of the access code.
                var formattedCode = StringBuilder()
                // For example, code "123" becomes "1", U+FEFF, "2", U+FEFF, "3", U+FEFF, which is
                // six chars. An empty code gives empty text.
                for (idx in 0 until order.accessCode.length) {
                    formattedCode.append(order.accessCode[idx])
                    formattedCode.append("\ufeff") // zero width no-break space
                }
                mobileCashRequestCodeTxtCode.text = formattedCode.toString()
            }
        }

        // The code container is hidden in both states. Lock and progress swap visibility, and the
        // button is disabled only while loading.
        override fun onLoading(showLoading: Boolean) {
            binding.apply {
                mobileCashRequestCodeImgLock.setVisibility(if (showLoading) View.GONE else View.VISIBLE)
                mobileCashRequestCodeProgress.setVisibility(if (showLoading) View.VISIBLE else View.GONE)
                mobileCashRequestCodeCodeContainer.setVisibility(View.GONE)
                mobileCashRequestCodeBtnRequest.setEnabled(!showLoading)
            }
        }
    }


    /**
     * Called for the empty-eligible-accounts case so the request button is usable again after the
     * base class shows its message.
     */
    override fun showErrorMessage(messageRes: Int) {
        super.showErrorMessage(messageRes)
        binding.apply {
            mobileCashRequestCodeBtnRequest.setEnabled(true)
        }
    }


    /**
     * onError is empty, so only showError reports account-loading failures, through the host
     * activity with its own message.
     */
    val accountsObserver: ResourceView<List<MobileCashAccount>> = object: ResourceView<List<MobileCashAccount>> {
        override fun showError(error: Throwable) {
            val cashActivity: MobileCashActivity = activity as MobileCashActivity? ?: throw IllegalStateException("activity is null when it was not expected to be.")
            cashActivity.handleError(error, R.string.mobile_cash_request_code_error_loading_accounts)
        }

        override fun onError(error: Throwable) { }

        override fun onSuccess(data: List<MobileCashAccount>) {
            val eligibleMobileCashAccounts = data
            // With no eligible accounts, no picker opens and only the error message is shown.
            if (eligibleMobileCashAccounts.isEmpty()) {
                showErrorMessage(R.string.mobile_cash_request_code_no_eligible_accounts)
            } else {
                // putParcelableArrayList needs an ArrayList, so the read-only List is copied into
                // one under the key "eligibleCheckingAccounts".
                val selectAccountFragment = MobileCashSelectAccountFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList(
                            "eligibleCheckingAccounts",
                            ArrayList<MobileCashAccount>(eligibleMobileCashAccounts))
                    }
                }

                // Uses the parent view's id as the target container, so the picker goes into the
                // same container as this fragment. requireView throws if the view is gone.
                getActivityController().addFragment(
                    selectAccountFragment,
                    (requireView().parent as ViewGroup).id,
                    false)
            }
        }

        override fun onLoading(showLoading: Boolean) {
            if (showLoading) {
                showProgress()
            } else {
                hideProgress()
            }
        }
    }


    private var _binding: MobileCashRequestCodeBinding? = null
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroy has cleared
     * _binding.
     */
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        androidx.window.layout.b_2.H(arguments, ARG_ACCOUNT)
        requireArguments().let {
            // A missing account argument throws here through !!, before the view model is created.
            account = it.getParcelable(ARG_ACCOUNT)!!
            it.getString(EXISTING_ORDER_ID)
        }
        setHasOptionsMenu(true)
        // Scoped to this fragment, so orderResource outlives view recreation. onResume depends on
        // this to keep an active order.
        viewModel = ViewModelProviders.of(this).get(MobileCashRequestCodeViewModel::class.java)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val infoIcon = androidx.window.layout.b_2.p(
            resources, requireContext(), R.drawable.icon_info_svg, R.color.action_bar_text_color)

        // The item id MOBILE_CASH_INFO_ITEM_ID is what onOptionsItemSelected matches. The same
        // string serves as title and content description.
        val infoMenuItem = menu.add(
            Menu.NONE,
            MOBILE_CASH_INFO_ITEM_ID,
            Menu.NONE,
            getString(R.string.mobile_cash_welcome_info_icon)).setIcon(infoIcon)
        infoMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        MenuItemCompat.setContentDescription(infoMenuItem, getString(R.string.mobile_cash_welcome_info_icon))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewComponent = layoutInflater.inflate(R.layout.mobile_cash_request_code_fragment, container, false)
        _binding = MobileCashRequestCodeBinding.bind(viewComponent)
        return viewComponent
    }


    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }


    /**
     * The info item opens the FAQ fragment in this fragment's container. Any other id goes to the
     * base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MOBILE_CASH_INFO_ITEM_ID -> {
                getActivityController().addFragment(
                    MobileCashFaqFragment(),
                    (requireView().parent as ViewGroup).id,
                    true)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back is enabled unless the launching intent marks this screen as a bottom-navigation item,
     * and the action bar title is set again to its current value.
     */
    override fun onResume() {
        super.onResume()
        val controller = getActivityController()
        controller.actionBarWrapper
            .setBackEnabled(!getActivityIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false))
        controller.setActionBarTitle(controller.getActionBarTitle())

        // Only a Success resource yields an order. Loading, error or no value gives null, which
        // makes hasActiveOrder false and triggers a reset.
        val order = (viewModel.orderResource.getValue() as? Resource.Success<*>)?.let { it.data as MobileCashOrder }
        var hasActiveOrder = order?.let {
            // Remaining time is expiry minus now. For example, expiry 10 000 ms and now 9 000 ms
            // gives 1 000 > 0, so an OPEN order counts as active and the reset is skipped.
            val timeInMilliseconds = it.accessCodeExpiresTimeUtc.time - System.currentTimeMillis()
            it.orderStatus == MobileCashOrderStatus.OPEN && timeInMilliseconds > 0
        } ?: false

        // If already have an order we don't want to reset the view-model.
        if (!hasActiveOrder) viewModel.reset(account.institutionUserId)
        AnalyticsTracker.trackState(IfsAppState.MOBILE_CASH_REQUEST_A_CODE)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed and rebind when a new view is created.
        viewModel.orderResource.observe(viewLifecycleOwner, ResourceObserver(orderObserver))
        viewModel.eligibleAccountsResource.observe(viewLifecycleOwner, ResourceObserver(accountsObserver))
        viewModel.timeRemaining.observe(viewLifecycleOwner, ObserverDispatcher(this, 0))

        binding.apply {
            // Tints the timer icon with the resolved primary color, using SRC_ATOP so the icon's
            // shape keeps its alpha.
            val resolvedThemeColor =
                ColorResolver.getColor(mobileCashRequestCodeImgTimer.context, R.color.colorPrimary)
            mobileCashRequestCodeImgTimer.setColorFilter(resolvedThemeColor, PorterDuff.Mode.SRC_ATOP)

            mobileCashRequestCodeBtnRequest.setOnClickListener(
                ActionClickListener(this@MobileCashRequestCodeFragment, 3))

            mobileCashRequestCodeTxtChangeAccount.setOnClickListener(
                ScreenClickListener(this@MobileCashRequestCodeFragment, 4))

            // Scans the session's account list for the first account whose formatted number equals
            // this account's number. If the container or list is missing, or nothing matches, the
            // account title view is left unset.
            val accNumber = account.accountNumber
            val checkingAccountContainer : AccountDetailsDataContainer? =
                SessionState.getInstance().getDataContainer(AccountDetailsDataContainer::class.java.name) as AccountDetailsDataContainer?
            var selectedAccount : Account? = null
            checkingAccountContainer?.list?.let {
                // The loop variable shadows the account field, so inside the loop account means
                // the session Account, not the MobileCashAccount.
                for (account in it) {
                    val mcAccNumber = AccountFormatter.accountNumberOf(account)
                    if (mcAccNumber == accNumber) {
                        selectedAccount = account
                        break
                    }
                }
            }

            selectedAccount?.let {
                mobileCashRequestCodeTxtAccountNumber.setAccountViewModel(AccountTitleViewModel(it))
            }
        }
    }
}
