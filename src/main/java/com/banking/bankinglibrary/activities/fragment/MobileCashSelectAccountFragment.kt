/*
 * Builds a vertical LinearLayout in code with one account_row TextView for each MobileCashAccount
 * in the "eligibleCheckingAccounts" argument, and each row shows its account number. A tap hands
 * that account to the hosting MobileCashActivity. The activity records the number in chosen and
 * asks its view model to create the account as a MobileCashEligibleAccount.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.controller.BaseBankingController
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount

/** The accounts mobile cash can use ("eligibleCheckingAccounts"); one picked gets a code. */
class MobileCashSelectAccountFragment : BaseBankingController() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        // The !! makes a missing argument throw a NullPointerException here, while an empty list
        // gives an empty screen.
        val accounts = requireArguments().getParcelableArrayList<MobileCashAccount>("eligibleCheckingAccounts")!!
        for (account in accounts) {
            val row = inflater.inflate(R.layout.account_row, list, false) as TextView
            row.text = getString(R.string.mobile_cash_select_account_row, account.accountNumber)
            // Each listener captures the account from its own loop pass, so every row sends its
            // own number.
            row.setOnClickListener {
                // Added to mobile cash as the first account is; the activity then opens its code screen.
                val cash = activity as MobileCashActivity
                cash.chosen = account.accountNumber
                cash.viewModel.createAccount(MobileCashEligibleAccount(account.accountNumber))
            }
            list.addView(row)
        }
        rootView = list
        return list
    }
}
