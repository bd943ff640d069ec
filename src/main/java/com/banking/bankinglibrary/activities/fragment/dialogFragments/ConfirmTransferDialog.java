/*
 * The caller sets the public fields before showing the dialog. onCreateDialog joins them into one
 * message, adding one line for each optional part. The Yes and No buttons hand their clicks to the
 * caller's two listeners.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Asks the user to confirm a checked transfer: amount, accounts, payment option and fee.
 */
public class ConfirmTransferDialog extends DialogFragment {
    public Account fromAccount;
    public Account toAccount;
    public String amount;
    public String fee;
    public TransferUtils.LoanOverpaymentDisplayOption overpaymentType;
    public DialogInterface.OnClickListener listener;
    public DialogInterface.OnClickListener onCancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = Utils.getFormattedString(R.string.transfer_confirm_message, Utils.formatCurrency(amount),
                TransferUtils.getAccountLabel(fromAccount), TransferUtils.getAccountLabel(toAccount));
        // The payment option line is added only for a destination account that is eligible for
        // overpayment. overpaymentType is appended through its string form.
        if (TransferUtils.isOverpaymentEligible(toAccount)) {
            message += "\n" + overpaymentType;
        }
        // For example, with an eligible destination and a non-blank fee the message has three
        // lines: the confirm text, the option and the fee line.
        if (!Utils.isBlank(fee)) {
            message += "\n" + Utils.getFormattedString(R.string.transfer_fee_text, fee);
        }
        // A null listener is allowed for either button, and AlertDialog still dismisses the dialog
        // after the click.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.transfer_confirm_title)
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_Yes, listener)
                .setNegativeButton(R.string.AlertButton_No, onCancel)
                .create();
    }
}
