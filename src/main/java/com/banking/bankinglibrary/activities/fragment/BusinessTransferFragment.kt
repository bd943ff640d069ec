/*
 * Lets a business user pick a source and a destination account, each tied to an owning TIN
 * account, enter an amount and an optional memo, and submit a transfer. onCreateView binds the
 * rows and their click listeners. onViewCreated restores accounts and amount from saved state or
 * from the launching intent, then either fills both account rows or shows a no-account message.
 * submitTransfer builds one of two request shapes depending on Utils.isEpoxyEnabled(). Results
 * come back through the command callbacks and through handleTransferStatus, which switches on
 * SessionState's session index. transferInProgress is shared by these paths and blocks a second
 * Epoxy submission until a status or message clears it.
 */
package com.banking.bankinglibrary.activities.fragment

import app.device.AccountConfigHelper
import app.device.AccountViewUtils
import app.device.AccessibilityHelper
import app.device.SharedPrefs
import app.registry.SessionState
import android.content.Intent
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.TransferDetailActivity
import com.banking.bankinglibrary.activities.ActionClickListener
import com.banking.bankinglibrary.activities.OverpaymentTypeClickListener
import com.banking.bankinglibrary.activities.ScreenClickListener
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmTransferDialog
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinAccountChooserDialog
import com.banking.bankinglibrary.components.MoneyControl
import com.banking.bankinglibrary.controller.BaseBankingController
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.TestTransferMoneyCommand
import com.banking.core.commands.TransferMoneyCommand
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import java.lang.ref.WeakReference
import java.util.regex.Pattern

/**
 * Serves as the callback for both the test and the real transfer command. Both success callbacks
 * store the converted response in SessionState and refresh accounts, and both error callbacks go
 * to handleError.
 */
open class BusinessTransferFragment : BaseBankingController(), TestTransferMoneyCommand.Callback, TransferMoneyCommand.Callback {
    /**
     * Set to true only in the Epoxy branch of submitTransfer. It is cleared by onMessageReceived
     * and by the 1065/1066, 1045 and 1005/1064 status cases. It is saved with the instance state,
     * so a recreated fragment still blocks submission if a request was pending.
     */
    var transferInProgress = false
    /**
     * Created in onViewCreated before the account rows are populated, so their announcements can
     * reach it. It is nulled in onDestroy, after which announceForAccessibility does nothing.
     */
    var accessibilityHandler: AccessibilityHandler? = null
    var fromAccountRow: View? = null
    var toAccountRow: View? = null
    var amountRow: View? = null
    var memoRow: View? = null
    var overpaymentTypeRow: View? = null
    var showOverpaymentRow = false
    var memoEditText: EditText? = null
    var amountControl: MoneyControl? = null
    var submitButton: Button? = null
    var fromAccount: Account? = null
    var toAccount: Account? = null
    /**
     * May carry a currency symbol and grouping commas; submitTransfer strips both before sending.
     * onViewCreated starts it at "0.00".
     */
    var amount: String? = null
    /**
     * Either a formatted currency string or null; showConfirmDialog turns a blank value into ""
     * before passing it on.
     */
    var fee: String? = null
    /**
     * Passed only to TransferMoneyCommand; nothing in this class assigns it.
     */
    var lookupKey: String? = null

    var contextMessageLabel: TextView? = null
    var transferTypeField: TextView? = null
    var noAccountLayout: View? = null
    var transferTypeRowTopBorder: View? = null
    /**
     * Defaults to REGULAR but can become null when the intent or saved state holds no value.
     * submitTransfer resets null to REGULAR, while showConfirmDialog requires it to be non-null.
     */
    var overpaymentType: TransferUtils.LoanOverpaymentDisplayOption? = TransferUtils.LoanOverpaymentDisplayOption.REGULAR

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflateLayout(inflater).inflate(R.layout.fragment_business_transfers, container, false)
        noAccountLayout = rootView!!.findViewById(R.id.business_transfer_no_account_layout)
        fromAccountRow = rootView!!.findViewById(R.id.business_transfer_from_row)
        toAccountRow = rootView!!.findViewById(R.id.business_transfer_to_row)
        amountRow = rootView!!.findViewById(R.id.business_transfer_amount_row)
        overpaymentTypeRow = rootView!!.findViewById(R.id.business_transfer_type_row)
        noAccountLayout = rootView!!.findViewById(R.id.business_transfer_no_account_layout)
        memoRow = rootView!!.findViewById(R.id.business_transfer_memo_row)
        memoEditText = rootView!!.findViewById(R.id.business_transfer_memo_edit_text)
        amountControl = rootView!!.findViewById(R.id.business_transfer_money_control)
        submitButton = rootView!!.findViewById(R.id.business_transfer_button)
        contextMessageLabel = rootView!!.findViewById(R.id.business_transfer_context_msg_label)
        transferTypeField = rootView!!.findViewById(R.id.business_transfer_type_field)
        transferTypeRowTopBorder = rootView!!.findViewById(R.id.transfer_type_row_top_border)
        // The watcher reverts any memo edit that fails the configured validators; see
        // MemoTextWatcher.
        memoEditText!!.addTextChangedListener(MemoTextWatcher(memoEditText!!))
        fromAccountRow!!.setOnClickListener(FragmentActionListener(this, 2))
        toAccountRow!!.setOnClickListener(ActionClickListener(this, 1))
        amountRow!!.setOnClickListener(DeepLinkNavigationAction(this, 1))
        memoRow!!.setOnClickListener(ScreenClickListener(this, 2))
        overpaymentTypeRow!!.setOnClickListener(OverpaymentTypeClickListener(this, 1))
        submitButton!!.setOnClickListener(UnauthRedirectHandler(this, 1))
        // Limits the amount control to the range from "0" up to the value of the max-amount string
        // resource.
        amountControl!!.setMinMaxFilter("0", Utils.getStringOrNull(R.string.tranfer_max_amount))
        // The from and to rows share one row layout, so the same id finds each row's own role
        // label, and only this text tells them apart.
        val fromAccountRoleLabel = fromAccountRow!!.findViewById<TextView>(R.id.business_transfer_acct_role_label)
        fromAccountRoleLabel.setText(R.string.Transfer_from)
        val toAccountRoleLabel = toAccountRow!!.findViewById<TextView>(R.id.business_transfer_acct_role_label)
        toAccountRoleLabel.setText(R.string.Transfer_to)
        window.setSoftInputMode(241)
        return rootView!!
    }

    override fun onDestroy() {
        // Dropping the handler turns later announceForAccessibility calls into no-ops once the
        // fragment is being destroyed.
        accessibilityHandler = null
        super.onDestroy()
    }

    override fun onPause() {
        // Paired with registerListener in onResume, so the shared instance holds this fragment as
        // a listener only while it is resumed.
        Utils.getSharedInstance().unregisterListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // When a time notice is due, an information dialog is shown whose text is built from the
        // current date and TransferUtils.TIME_FORMAT.
        if (TransferUtils.shouldShowTimeNotice()) {
            val currentDate = TransferUtils.getCurrentDate()
            val dateString = zg.b_2.f(currentDate, "\${HH:mm}", TransferUtils.TIME_FORMAT)

            showInfoDialog(R.string.Dialog_Information_Title, dateString)
        }
        Utils.getSharedInstance().registerListener(this)
        // Records the transfers icon as the currently selected menu entry in shared preferences.
        SharedPrefs.putInt(R.drawable.icon_transfers, "currentSelectedMenuId")
        requireActivity().window.setSoftInputMode(16)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys mirror the ones read back in onViewCreated's restore branch.
        outState.putSerializable("TRANSFER_OVERPAYMENT_TYPE", overpaymentType)
        outState.putBoolean("SHOW_OVERPAYMENT_ROW", showOverpaymentRow)
        outState.putParcelable("FROM_ACCOUNT", fromAccount)
        outState.putParcelable("TO_ACCOUNT", toAccount)
        // The amount control is unset if state is saved before onCreateView has bound it, so
        // "0.00" is stored instead.
        if (amountControl != null) {
            outState.putString("TRANSFER_AMOUNT", getAmountText())
        }
        else {
            outState.putString("TRANSFER_AMOUNT", "0.00")
        }
        outState.putString("TRANSFER_FEE", fee)
        outState.putBoolean("TRANSFER_IN_PROGRESS_KEY", transferInProgress)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accessibilityHandler = AccessibilityHandler(this)
        // The flag is cleared here first; the saved-state branch below may set it back to true.
        setViewState(0)
        transferInProgress = false
        // Memo row visibility follows the transfer memo configuration's enabled flag.
        if (androidx.core.view.b1_2.K(TransferConfiguration::class.java).transferMemoConfiguration.isTransferMemoEnabled) {
            memoRow!!.visibility = View.VISIBLE
        } else {
            memoRow!!.visibility = View.GONE
        }
        // see if we have any state to restore
        if (savedInstanceState == null) {
            // The intent value below replaces this default even when the extra is absent, which
            // leaves amount null. In that case showConfirmDialog refills it from the control.
            amount = "0.00"
            val passedIntent = this.activityIntent
            amount = passedIntent.getStringExtra("TRANSFER_AMOUNT")
            overpaymentType = passedIntent.getSerializableExtra("TRANSFER_OVERPAYMENT_TYPE") as TransferUtils.LoanOverpaymentDisplayOption?
            val from = passedIntent.getParcelableExtra<Account>("FROM_ACCOUNT")
            if (from != null) {
                fromAccount = from
            }
            val to = passedIntent.getParcelableExtra<Account>("TO_ACCOUNT")
            // Runs after fromAccount is set, so the same-account and cross-TIN checks in
            // selectToAccount compare against the restored source.
            selectToAccount(to)
        } else {
            val from = savedInstanceState.getParcelable<Account>("FROM_ACCOUNT")
            if (from != null) {
                fromAccount = from
            }
            val to = savedInstanceState.getParcelable<Account>("TO_ACCOUNT")
            selectToAccount(to)
            overpaymentType = savedInstanceState.getSerializable("TRANSFER_OVERPAYMENT_TYPE") as TransferUtils.LoanOverpaymentDisplayOption?
            showOverpaymentRow = savedInstanceState.getBoolean("SHOW_OVERPAYMENT_ROW")
            transferInProgress = savedInstanceState.getBoolean("TRANSFER_IN_PROGRESS_KEY")
            amount = savedInstanceState.getString("TRANSFER_AMOUNT")
            if (amount == null) {
                amount = "0.00"
            }
            // Only the restore branch pushes the amount back into the control; on a fresh start
            // the control keeps its own initial value.
            amountControl!!.visibility = View.VISIBLE
            amountControl!!.setAmount(amount)
        }
        // With no active TIN accounts, nothing can be chosen, so the amount entry is disabled and
        // the submit button is hidden instead of the rows being filled.
        if (SessionState.getInstance().tinAccounts.getActiveTINAccountsForSRT().size == 0) {
            //there are no qualifying tin accounts, so show the no account message.
            val noAccountLineOne = noAccountLayout!!.findViewById<TextView>(R.id.no_data_line_1)
            val noAccountLineTwo = noAccountLayout!!.findViewById<TextView>(R.id.no_data_line_2)
            noAccountLineTwo.text = Utils.getStringOrNull(R.string.no_account_found)
            noAccountLineOne.visibility = View.GONE
            noAccountLayout!!.visibility = View.VISIBLE

            //disable clicking on the money control
            amountControl!!.isClickable = false
            amountControl!!.setOnEditorActionListener(null)
            amountControl!!.isEnabled = false //prevent clicking on money control
            amountControl!!.setKeyListener(null)
            // INVISIBLE hides the button but keeps its layout space, unlike GONE.
            submitButton!!.visibility = View.INVISIBLE
        } else {
            //has some to/from accounts, so show account selection rows.
            noAccountLayout!!.visibility = View.GONE
            populateFromAccount()
            populateToAccount()
        }
    }

    /**
     * Acts on SessionState's current session index; any index not listed below falls through with
     * no action.
     */
    override fun handleTransferStatus() {
        when (SessionState.getInstance().sessionIndex) {
            1065, 1066 -> {
                transferInProgress = false
                val detailDataContainer = SessionState.getInstance().getDataContainer(TransferDetailDataContainer::class.java.getName()) as TransferDetailDataContainer?
                if (detailDataContainer != null) {
                    // A non-empty fee from the detail container is formatted; an empty one becomes
                    // null, and showConfirmDialog later turns it into "".
                    var transferFee: String? = detailDataContainer.getTransferFee()
                    if (!TextUtils.isEmpty(transferFee)) {
                        transferFee = Utils.formatCurrency(transferFee)
                    } else {
                        transferFee = null
                    }
                    fee = transferFee
                }
                showConfirmDialog()
                return
            }

            1045 -> {
                // Picks the destination payoff amount from the Epoxy container or the detail
                // container, depending on the flag. Example: entered "$500.00" and payoff "450"
                // format differently, so the control and amount switch to 450 and the confirm
                // dialog reopens. If they format the same and a destination exists,
                // submitTransfer(10) runs directly. With no payoff amount, a backend server error
                // alert is shown.
                val currentAmount = Utils.formatCurrency(amount)
                transferInProgress = false
                var error: String? = null
                if (Utils.isEpoxyEnabled()) {
                    val epoxyDataContainer = SessionState.getInstance().getDataContainer(EpoxyTransferResponse::class.java.name) as EpoxyTransferResponse?
                    if (epoxyDataContainer != null && !TextUtils.isEmpty(epoxyDataContainer.toAcctPayOffAmount)) {
                        error = epoxyDataContainer.toAcctPayOffAmount
                    }
                } else {
                    val detailDataContainer =
                        SessionState.getInstance().getDataContainer(TransferDetailDataContainer::class.java.getName()) as TransferDetailDataContainer?
                    if (detailDataContainer != null && !TextUtils.isEmpty(detailDataContainer.getToAcctPayOffAmount())) {
                        error = detailDataContainer.getToAcctPayOffAmount()
                    }
                }

                if (error != null) {
                    if (!currentAmount
                            .equals(Utils.formatCurrency(error), ignoreCase = true) ) {
                        amountControl!!.setAmount(error)
                        amount = Utils.formatCurrency(error)
                        showConfirmDialog()
                        return
                    } else if (toAccount != null) {
                        submitTransfer(10)
                    }
                    return
                } else {
                    showAlert(
                        R.string.AlertMessage_BackendServerError,
                        R.string.AlertTitle_BackendServerError
                    )
                    return
                }
            }

            1005, 1064 -> {
                // Marks accounts for update and opens the detail screen with labels, the amount
                // string, account numbers, owning TIN location names and a message ending in ".",
                // then finishes this screen. The !! calls require fromAccount and its owning TIN
                // to be present. Destination extras are added only when toAccount is non-null, but
                // its owning TIN must then resolve.
                transferInProgress = false
                SharedPrefs.putBoolean("updateAcc", true)
                val ot2 = findOwnerTin(
                    fromAccount
                )
                val intent = Intent(requireContext(), TransferDetailActivity::class.java)
                intent.putExtra("from Account", TransferUtils.getAccountLabel(fromAccount))
                intent.putExtra("Transfer Account", amount)
                intent.putExtra("displayFromAccNumber", fromAccount!!.displayAccNumber)
                intent.putExtra("displayFromTin", ot2!!.locationName)
                var epoxyTransferMessage = ""
                if (Utils.isEpoxyEnabled()) {
                    val epoxyDataContainer = SessionState.getInstance().getDataContainer(EpoxyTransferResponse::class.java.name) as EpoxyTransferResponse?
                    if (epoxyDataContainer != null) {
                        epoxyTransferMessage = epoxyDataContainer.regE + "."
                    }

                } else {
                    // This cast is non-null, so the detail container must already be in
                    // SessionState when Epoxy is disabled.
                    val detailDataContainer =
                        SessionState.getInstance().getDataContainer(TransferDetailDataContainer::class.java.getName()) as TransferDetailDataContainer
                    epoxyTransferMessage = detailDataContainer.getMessage() + "."

                }
                intent.putExtra("displayRegEMessage", epoxyTransferMessage)
                if (toAccount != null) {
                    val ot1 = findOwnerTin(
                        toAccount
                    )
                    intent.putExtra("to Account", TransferUtils.getAccountLabel(toAccount))
                    intent.putExtra("displayToAccNumber", toAccount!!.displayAccNumber)
                    intent.putExtra("displayToTin", ot1!!.locationName)
                }
                startActivity(intent)
                finish()
                return
            }

            1002 -> {
                // The tag matches the one used in showTinAccountChooser. A visible chooser is
                // refreshed in place; otherwise the make-another-transfer extra is dropped and the
                // account-update flag cleared.
                val dialog = requireActivity().supportFragmentManager
                    .findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG") as TinAccountChooserDialog?
                if (dialog != null && dialog.isVisible) {
                    dialog.refreshAccounts()
                } else {
                    activityIntent.removeExtra("MAKE_ANOTHER_TRANSFER_KEY")
                    SharedPrefs.putBoolean("updateAcc", false)
                }
                return
            }
        }
        return
    }

    override fun onMessageReceived(message: Message) {
        // Every message clears transferInProgress. Only message 2008 with a SYSTEM_ERROR container
        // is handled here, and only when a string resource named errorType+errorCode exists. For
        // example, code "42" looks up "SYSTEM_ERROR42". Everything else goes to super.
        var handled = false
        transferInProgress = false
        val messageId: Int = message.arg1
        when (messageId) {
            2008 -> {
                val errContainer: ErrorDataContainer? = SessionState.getInstance().getErrorContainer(message.arg2)
                if (errContainer != null && errContainer.errorType.equals("SYSTEM_ERROR")) {
                    val errorType = errContainer.errorType
                    val errorCode = errContainer.errorCode
                    val identifier = resources.getIdentifier(
                        errorType + errorCode,
                        "string",
                        requireActivity().packageName
                    )
                    // getIdentifier returns 0 when no resource matches; the empty message then
                    // leaves handled false, so super handles it.
                    val errorMessage = if (identifier != 0) getString(identifier) else ""
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showAlertWithMessage(
                            R.string.overpayment_error_amount_incorrect_dialog_title,
                            errorMessage
                        )
                        handled = true
                    }
                }
            }
        }
        if (!handled) {
            super.onMessageReceived(message)
        }
    }

    /**
     * Fills a blank amount from the control's normalized text and a blank fee with "" before
     * building the dialog. fromAccount, toAccount and overpaymentType must all be non-null here,
     * or the !! casts throw.
     */
    fun showConfirmDialog() {
        if (Utils.isBlank(amount)) {
            amount = TransferUtils.normalizeAmount(getAmountText())
        }
        if (Utils.isBlank(fee)) {
            fee = ""
        }
        val dialog = ConfirmTransferDialog()
        dialog.fromAccount = fromAccount!!
        dialog.toAccount = toAccount!!
        dialog.amount = amount!!
        dialog.fee = fee!!
        dialog.overpaymentType = overpaymentType!!
        dialog.listener = FragmentDialogClickListener(this, 0)
        dialog.onCancel = ConfirmTransferCancelListener()
        dialog.show(requireActivity().supportFragmentManager, "ConfirmTransferDialog")
    }

    /**
     * Fills the four text lines of the source row. If the account or its owning TIN is missing,
     * all four lines are hidden. Otherwise the row's visible text is announced with the
     * from-account prefix.
     */
    fun populateFromAccount() {
        val acctInfoTinName =
            fromAccountRow!!.findViewById<TextView>(R.id.business_transfer_acct_tin_name_row)
        val acctInfoAcctName =
            fromAccountRow!!.findViewById<TextView>(R.id.business_transfer_acct_accountname_row)
        val acctInfoAmount =
            fromAccountRow!!.findViewById<TextView>(R.id.business_transfer_acct_balance_row)
        val acctInfoReg =
            fromAccountRow!!.findViewById<TextView>(R.id.business_transfer_acct_extra_row)
        val tinAccount: TINAccount? = findOwnerTin(fromAccount)
        if (fromAccount == null || tinAccount == null) {
            AccountViewUtils.setTextOrHide(acctInfoTinName, null)
            AccountViewUtils.setTextOrHide(acctInfoAcctName, null)
            AccountViewUtils.setTextOrHide(acctInfoAmount, null)
            AccountViewUtils.setTextOrHide(acctInfoReg, null)
        } else {
            AccountViewUtils.setTextOrHide(acctInfoTinName, tinAccount.locationName)
            AccountViewUtils.setTextOrHide(
                acctInfoAcctName, TransferUtils.getAccountLabel(
                    fromAccount
                )
            )
            AccountViewUtils.setTextOrHide(
                acctInfoAmount,
                AccountViewUtils.getBalanceText(fromAccount, 100)
            )
            AccountViewUtils.setTextOrHide(acctInfoReg, AccountConfigHelper.getRegDText(fromAccount))
            announceForAccessibility(
                Utils.getStringOrNull(R.string.from_account_prefix) + AccountViewUtils.collectVisibleText(
                    acctInfoTinName,
                    acctInfoAcctName,
                    acctInfoAmount,
                    acctInfoReg
                )
            )
        }
    }

    /**
     * Like populateFromAccount, but it also sets the contextual message label by account type when
     * that feature is enabled. The extra line shows a payoff text instead. When no destination
     * exists, it also hides the overpayment row.
     */
    fun populateToAccount() {
        val acctInfoTinName =
            toAccountRow!!.findViewById<TextView>(R.id.business_transfer_acct_tin_name_row)
        val acctInfoAcctName =
            toAccountRow!!.findViewById<TextView>(R.id.business_transfer_acct_accountname_row)
        val acctInfoAmount =
            toAccountRow!!.findViewById<TextView>(R.id.business_transfer_acct_balance_row)
        val acctInfoPayoffOrApy =
            toAccountRow!!.findViewById<TextView>(R.id.business_transfer_acct_extra_row)
        val tinAccount: TINAccount? = findOwnerTin(toAccount)
        if (toAccount == null || tinAccount == null) {
            AccountViewUtils.setTextOrHide(acctInfoTinName, null)
            AccountViewUtils.setTextOrHide(acctInfoAcctName, null)
            AccountViewUtils.setTextOrHide(acctInfoAmount, null)
            AccountViewUtils.setTextOrHide(acctInfoPayoffOrApy, null)
            updateOverpaymentRow(null)
        } else {
            AccountViewUtils.setTextOrHide(acctInfoTinName, tinAccount.locationName)
            AccountViewUtils.setTextOrHide(
                acctInfoAcctName,
                TransferUtils.getAccountLabel(toAccount)
            )
            AccountViewUtils.setTextOrHide(
                acctInfoAmount,
                AccountViewUtils.getBalanceText(toAccount, 101)
            )
            val accountType = toAccount!!.accountType
            val configuration = androidx.core.view.b1_2.K(TransferConfiguration::class.java)
            val contextualMessageConfiguration = configuration.contextualMessageConfiguration
            var payoffText: String? = null
            if (contextualMessageConfiguration != null && contextualMessageConfiguration.isContextMessageEnabled) {
                payoffText = contextualMessageConfiguration.getContextualMessagesByAccountType(accountType)
            }
            AccountViewUtils.setTextOrHide(contextMessageLabel, payoffText)
            // payoffText is reused here. The payoff line appears only for a LOAN category when
            // payoff display is not suppressed and the amount is non-empty. The amount must also
            // format differently from "0.00", so a payoff of "0" yields "" and the line is hidden.
            payoffText = if (toAccount!!.category.equals("LOAN", ignoreCase = true) && !AccountConfigHelper.isPayoffAmountSuppressed() && !TextUtils.isEmpty(toAccount!!.payOffAmount) && Utils.formatCurrency(
                    toAccount!!.payOffAmount
                ) != Utils.formatCurrency("0.00")
            ) {
                Utils.getFormattedString(
                    R.string.transfer_to_account_payoff_text,
                    Utils.formatCurrency(toAccount!!.payOffAmount)
                )
            } else {
                ""
            }
            AccountViewUtils.setTextOrHide(acctInfoPayoffOrApy, payoffText)
            // Called only after toAccount is known, so overpayment eligibility is judged on the
            // account just displayed.
            updateOverpaymentRow(toAccount)
            announceForAccessibility(
                (Utils.getStringOrNull(R.string.to_account_prefix) + AccountViewUtils.collectVisibleText(
                    acctInfoTinName,
                    acctInfoAcctName,
                    acctInfoAmount,
                    acctInfoPayoffOrApy
                ))
            )
        }
    }

    /**
     * Returns "" for empty memo text, so callers can test isEmpty without a null check.
     */
    fun getMemoText(): String {
        return if (TextUtils.isEmpty(memoEditText!!.text)) {
            ""
        } else memoEditText!!.text?.toString() ?: ""
    }

    fun getAmountText(): String {
        val text = amountControl!!.text
        return text?.toString() ?: ""
    }

    /**
     * Shows the type row only for overpayment-eligible accounts, with overpaymentType's toString
     * as its text. A null account reaches here from populateToAccount when no destination exists.
     */
    fun updateOverpaymentRow(account: Account?) {
        if (TransferUtils.isOverpaymentEligible(account)) {
            overpaymentTypeRow!!.visibility = View.VISIBLE
            if (overpaymentType != null) {
                transferTypeField!!.text = overpaymentType.toString()
                announceForAccessibility(
                    Utils.getStringOrNull(R.string.transfer_type_prefix) + overpaymentType.toString()
                )
            }
        } else {
            overpaymentTypeRow!!.visibility = View.GONE
        }
    }

    /**
     * index selects the transfer type and the title and message resources passed to
     * executeCommand. For the Epoxy request, amount must parse as a number once the currency
     * symbol and commas are removed, e.g. "$1,234.50" becomes 1234.5. Both accounts and their
     * owning TINs must be present.
     */
    fun submitTransfer(index: Int) {
        if (transferInProgress) return
        if (overpaymentType == null) {
            overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR
        }
        if (Utils.isEpoxyEnabled()) {
            transferInProgress = true
            val toAccountId = toAccount!!.acctIdentifier
            val fromFICode = findOwnerTin(fromAccount)
            val toFICode = findOwnerTin(toAccount)
            val amountSanitized: Double = (amount?.replace(Utils.getCurrencySymbol(), "")?.replace(",", "")?.trim() ?: "").toDouble()
            val fromAccountId = fromAccount!!.acctIdentifier
            val memo = getMemoText()
            val overpayment = TransferUtils.getTransferType(index, overpaymentType)
            // isLoc and isPayoff are each true for both the test and the real variant of their
            // transfer type.
            val isLoc = (overpayment == TransferUtils.TransferType.TEST_LOC_PAYDOWN || overpayment == TransferUtils.TransferType.LOC_PAYDOWN)
            val paymentOptionType = TransferUtils.toRequestOptionCode(TransferUtils.getPaymentOptionType(overpaymentType))
            val isPayoff = (overpayment == TransferUtils.TransferType.TEST_PAYOFF || overpayment == TransferUtils.TransferType.PAYOFF)
            // The destination account identifier travels in the sortCode position of the request
            // body.
            val sortCode = toAccountId
            val payoffEdgeCase: String? = null
            val fromResourceID = fromFICode!!.productUserGuid
            val toResourceID = toFICode!!.productUserGuid
            val transferRequest = TransferMoneyRequestBody(
                amountSanitized, fromAccountId, memo, isLoc, paymentOptionType, isPayoff, sortCode, payoffEdgeCase, fromResourceID, toResourceID)
            // Types in this list go through TestTransferMoneyCommand without lookupKey; every
            // other type goes through TransferMoneyCommand with lookupKey.
            val noConfirmTransferTypes = mutableListOf(TransferUtils.TransferType.TEST_LUCKY_TRANSFER, TransferUtils.TransferType.TEST_TRANSFER, TransferUtils.TransferType.TEST_PAYOFF, TransferUtils.TransferType.TEST_LOC_PAYDOWN)
            val titleID = TransferUtils.getTitleResId(index)
            val messageId = TransferUtils.getMessageResId(index)

            if (overpayment in noConfirmTransferTypes) {
                executeCommand(TestTransferMoneyCommand(requireContext(), transferRequest, this), messageId, titleID)
            } else {
                executeCommand(TransferMoneyCommand(requireContext(), lookupKey, transferRequest, this), messageId, titleID)
            }

        } else {
            // This branch does not set transferInProgress, so only the Epoxy branch blocks a
            // repeated submission.
            TransferUtils.getTransferType(index, overpaymentType)
            if (transferInProgress) return
            val fromFICode = findOwnerTin(fromAccount)
            val toFICode = findOwnerTin(toAccount)
            val transferMoneyRequest = TransferMoneyInfoObj(index)
            transferMoneyRequest.amount = amount?.replace(Utils.getCurrencySymbol(), "")?.replace(",", "")?.trim() ?: ""
            transferMoneyRequest.fromAccount = fromAccount!!.acctIdentifier
            transferMoneyRequest.toAccount = toAccount!!.acctIdentifier
            // userId and fromFICustomerId both come from the source TIN's productUserGuid.
            transferMoneyRequest.userId = fromFICode!!.productUserGuid
            transferMoneyRequest.fromFICustomerId = fromFICode.productUserGuid
            transferMoneyRequest.toFICustomerId = toFICode!!.productUserGuid
            // Marked retail if either side's owning TIN is retail.
            transferMoneyRequest.setIsRetailTinSelected(fromFICode.isRetailTin || toFICode.isRetailTin)
            transferMoneyRequest.transferType = TransferUtils.getTransferType(index, overpaymentType).name

            // Payment option type is sent only when the overpayment type's ordinal is 1 through 6;
            // ordinal 0 and any later constants leave it unset.
            when (overpaymentType!!.ordinal) {
                1, 2, 3, 4, 5, 6 -> transferMoneyRequest.paymentOptionType = TransferUtils.getPaymentOptionType(
                    overpaymentType
                ).name
            }
            // The memo field is left unset rather than sent empty.
            if (!getMemoText().isEmpty()) {
                transferMoneyRequest.transferMemo = getMemoText()
            }
            submitTransferInfo(transferMoneyRequest)
        }

    }

    /**
     * Announces only when accessibility is enabled, the handler exists and the text is non-empty.
     * The text goes as message 99 with a bundle, which AccessibilityHandler reads on the main
     * looper.
     */
    fun announceForAccessibility(string: String?) {
        if (AccessibilityHelper.isAccessibilityEnabled(appContext)) {
            if (accessibilityHandler != null && !TextUtils.isEmpty(string)) {
                val bundle = Bundle()
                bundle.putString("ACCESSIBILITY_STRING_KEY", string.toString())
                val msg = Message()
                msg.what = 99
                msg.data = bundle
                accessibilityHandler?.sendMessage(msg)
            }
        }
    }

    /**
     * The dialog tag here must stay equal to the one looked up in handleTransferStatus case 1002
     * so a visible chooser can be refreshed.
     */
    fun showTinAccountChooser(kind: Int) {
        val selectListener = TinAccountSelectListener(this)
        val dismissListener = ActionDispatcher(this)
        val dialog = TinAccountChooserDialog()
        dialog.kind = kind
        dialog.selectListener = selectListener
        dialog.dismissListener = dismissListener
        dialog.show(requireActivity().supportFragmentManager, "TRANSFER_TIN_ACCT_CHOOSER_DIALOG")
    }

    /**
     * A null account is ignored. An account equal to the source shows an alert and leaves
     * toAccount unchanged. A cross-TIN move is one where the account's owning TIN is found and
     * differs from the source's. With no source, findOwnerTin returns null, so any found TIN
     * counts as cross-TIN. Such moves are refused when the user configuration disables them.
     */
    fun selectToAccount(account: Account?) {
        if (account != null) {
            if (account == fromAccount) {
                showAlert(R.string.transfer_accounts_must_be_different, R.string.Dialog_Information_Title)
            } else {
                val toAccountTin = findOwnerTin(account)
                val isCrossTin =
                    toAccountTin != null && toAccountTin != findOwnerTin(fromAccount)
                if (isCrossTin) {
                    // this is cross tin transfer. So lets see if it is enabled
                    val config = SessionState.getInstance().getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer
                    if (!config.isCrossTinTransferEnabled) {
                        showAlert(R.string.no_cross_tin_transfers, R.string.Dialog_Information_Title)
                        return
                    }
                }
                toAccount = account
            }
        }
    }

    override fun onTransferSuccess(response: TransferResponseModel?) {
        if (response != null) {
            val epoxyResponse = toEpoxyTransferResponse(response)
            SessionState.getInstance().putDataContainer(epoxyResponse)
            refreshAccounts(true)
        }
    }

    override fun onTransferComplete(response: TransferResponseModel?) {
        if (response != null) {
            val epoxyResponse = toEpoxyTransferResponse(response)
            SessionState.getInstance().putDataContainer(epoxyResponse)
            refreshAccounts(true)
        }
    }

    override fun onTransferError(error: ErrorResponse) {
        handleError(error)
    }

    override fun onTransferFailed(error: ErrorResponse) {
        handleError(error)
    }

    /**
     * beforeTextChanged stores the previous text, and afterTextChanged removes the watcher while
     * it may rewrite the field so its own edit does not re-trigger it. Each non-empty pattern must
     * match the whole memo, and the first failure stops the loop. Example: with pattern "[a-z]*",
     * typing "a1" after "a" restores "a". An empty memo is never reverted.
     */
    class MemoTextWatcher(val memoEditText: EditText) : TextWatcher {
        var lastMemo: String? = null
        override fun afterTextChanged(s: Editable) {
            memoEditText.removeTextChangedListener(this)
            var updateKeepChanges = true
            val validationConfig = androidx.core.view.b1_2.K(TransferConfiguration::class.java)
            val validators = validationConfig.transferMemoConfiguration.validators
            val iter: MutableIterator<TransferConfiguration.ValidatorConfiguration> = validators.iterator()
            while (iter.hasNext()) {
                val validatorObj: TransferConfiguration.ValidatorConfiguration = iter.next()
                val validatorPattern = validatorObj.validatorPattern
                if (!TextUtils.isEmpty(validatorPattern)) {
                    updateKeepChanges = validatorPattern.let { Pattern.compile(it).matcher(s).matches()
                    }
                    if (!updateKeepChanges) break
                }
            }
            if (!updateKeepChanges) {
                if (!TextUtils.isEmpty(s.toString())) {
                    memoEditText.setText("")
                    memoEditText.append(lastMemo)
                }
            }
            memoEditText.addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            lastMemo = s.toString()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * Accepts only message 99 and announces its text through fromAccountRow, whichever row
     * produced the text. It does nothing if the fragment has been collected or fromAccountRow is
     * null.
     */
    class AccessibilityHandler(fragment: BusinessTransferFragment?) : Handler(Looper.getMainLooper()) {
        // prevent possible leak from Handler
        val fragmentRef: WeakReference<BusinessTransferFragment> = WeakReference<BusinessTransferFragment>(fragment)
        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            if (null != fragment && msg.what == 99) {
                val b: BaseBundle? = msg.data
                if (null != b) {
                    val string = b.getString("ACCESSIBILITY_STRING_KEY")
                    if (null != fragment.fromAccountRow && !TextUtils.isEmpty(string)) {
                        fragment.fromAccountRow!!.announceForAccessibility(string)
                    }
                }
            }
        }

    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun toEpoxyTransferResponse(response : TransferResponseModel?): EpoxyTransferResponse? {
            return response?.let{
                validatedTransferResponse -> with(validatedTransferResponse.transferResponse) {
                        EpoxyTransferResponse.Builder(fromAccountId,toAccountId)
                            .fromAccountAvailableBalance(fromAccountAvailableBalance)
                            .toAccountBalance(toAccountBalance)
                            .fromAccountBalance(fromAccountBalance)
                            .regE(regE)
                            .toAccountAvailableBalance(toAccountAvailableBalance)
                            .toAcctPayOffAmount(toAcctPayOffAmount)
                            .transferFee(transferFee)
                            .transferStatus(transferStatus)
                            .build()
                    }
                }
        }

        @JvmStatic
        fun findOwnerTin(account: Account?): TINAccount? {
            return if (account == null) {
                null
            } else SessionState.getInstance().tinAccounts.findOwnerTIN(account)
        }
    }

}
