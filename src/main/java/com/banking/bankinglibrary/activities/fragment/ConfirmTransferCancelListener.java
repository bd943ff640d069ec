package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

/**
 * The transfer confirmation's cancel button: the dialog closes and nothing is sent.
 */
public final class ConfirmTransferCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored; any button given this listener only closes the dialog.
        dialog.dismiss();
    }
}
