package com.banking.bankinglibrary.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.device.StagedFundingHelper
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialog
import mcw.AccountSelectedEvent
import mcw.AmountSelectedEvent
import mcw.OpenAccountListEvent

/** The account a withdrawal comes from; a tap asks for the account list. */
class MCWAccountView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        // The view only posts the request; whatever listens for it opens the list.
        setOnClickListener { Utils.getSharedInstance().post(OpenAccountListEvent()) }
    }

    /** Shows the account with this identifier. */
    fun setAccount(accountId: String?) {
        // A null identifier shows the label with an empty account.
        text = context.getString(R.string.mcw_from_account, accountId ?: "")
    }

    /** The user picked this account. */
    fun selectAccount(account: Account) {
        setAccount(account.acctIdentifier)
        // The account is shown first, then listeners are told of the choice.
        Utils.getSharedInstance().post(AccountSelectedEvent(account.acctIdentifier))
    }
}

/** The amount to withdraw; each change is posted as typed. */
class MCWAmountView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    /**
     * True while setAmount writes the text, so that write is not posted as the user's input.
     */
    private var showing = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Posts on every change, including when the field is cleared.
                if (!showing) Utils.getSharedInstance().post(AmountSelectedEvent(s.toString()))
            }
        })
    }

    fun setAmount(amount: Float) {
        showing = true
        // Zero shows an empty field rather than "0.0", the text Float.toString gives for zero.
        setText(if (amount == 0f) "" else StagedFundingHelper.stripCheckSuffix(amount.toString()))
        showing = false
    }
}

/** The withdrawal ready to take at an ATM, with its amount. */
class MCWReadyView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * The amount as last shown; empty until setAmountText is called.
     */
    @JvmField var amountText: String = ""

    fun setAmountText(amount: Float) {
        amountText = StagedFundingHelper.stripCheckSuffix(amount.toString())
        // The label is rebuilt from the same text that amountText keeps.
        text = context.getString(R.string.mcw_money_waiting, amountText)
    }
}

/** The sheet listing the accounts to withdraw from. */
class AccountListDialog(context: Context) : BottomSheetDialog(context)
