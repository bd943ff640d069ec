/*
 * Text watcher on the send-money amount field. It cleans and parses the entered amount and, once a
 * positive amount has been seen, pushes each parsed value into the fragment and its request and
 * sets the email-limit flag.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;

public final class SendMoneyAmountWatcher implements TextWatcher {
    public final P2PSendMoneyFragment fragment;

    public SendMoneyAmountWatcher(P2PSendMoneyFragment p2PSendMoneyFragment) {
        this.fragment = p2PSendMoneyFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        P2PSendMoneyFragment p2PSendMoneyFragment = this.fragment;
        // Removes the currency symbol and commas and trims spaces. With a symbol of "$",
        // "$1,234.50" becomes "1234.50".
        String replace = p2PSendMoneyFragment.amountField.getText().toString().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
        try {
            // Text that is empty or not a number throws during parsing; the catch below swallows
            // it, so the fragment keeps its last values.
            BigDecimal bigDecimal = new BigDecimal(replace);
            // amountEntered becomes true at the first amount above zero and is never cleared here.
            // Before that, zero and negative amounts are ignored; after it, any parsed amount,
            // including 0, is applied.
            if (!p2PSendMoneyFragment.amountEntered && bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                p2PSendMoneyFragment.amountEntered = true;
            }
            if (p2PSendMoneyFragment.amountEntered) {
                p2PSendMoneyFragment.updateAmount(bigDecimal);
                // The currency is always set to USD alongside the amount.
                p2PSendMoneyFragment.sendMoneyRequest.setCurrencyCode(P2PCurrencyCodeEnum.USD);
                p2PSendMoneyFragment.sendMoneyRequest.setAmount(bigDecimal);
                // Strictly greater than the limit and only for an email contact. With a limit of
                // 500, an amount of 500.00 gives false and 500.01 gives true.
                p2PSendMoneyFragment.exceedsEmailLimit = bigDecimal.compareTo(p2PSendMoneyFragment.emailLimit) > 0 && p2PSendMoneyFragment.selectedContact.getType() == P2PContactTokenTypeEnum.EMAIL_TOKEN;
            }
        } catch (Exception unused) {
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
