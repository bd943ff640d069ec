/*
 * Sends the user's answer to a disclosure as a disclosure request through the bill pay base's
 * send(). Only that request's answer is handled here, with a non-cancelable dialog; every other
 * answer goes to the base class.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * A disclosure the user accepts or rejects: the answer goes to the bank, and a rejection closes the
 * disclosure once the bank has it (or could not take it).
 */
public abstract class DisclosureFragment extends BillPayFormFragment {
    /**
     * Held for subclasses.
     */
    public boolean accepted;
    /**
     * Must be set before submitDisclosure, which sends it as it stands.
     */
    public String disclosureId;

    public void submitDisclosure(String status) {
        // status is whatever the subclass passes; the request shows the loading indicator like any
        // other.
        send(new FiCustomerDisclosureInfoObj(disclosureId, status));
    }

    public void closeDisclosure() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onNetworkEvent(Message message) {
        // Answers to other request types keep the base handling, including onAnswer.
        if (message.arg2 != FiCustomerDisclosureInfoObj.REQUEST_TYPE) {
            super.onNetworkEvent(message);
            return;
        }
        hideProgressDialog();
        if (!isAdded()) {
            return;
        }
        // Unlike the base, a failure here shows a dialog of its own instead of the host's error
        // dialog.
        boolean ok = message.arg1 == Status.STATUS_SUCCESS.code;
        // Not cancelable, so the user has to press OK, and success and failure close through
        // different listeners.
        new AlertDialog.Builder(getActivity())
                .setMessage(ok ? R.string.bill_pay_disclosure_rejected : R.string.AlertMessage_ServiceUnavailable)
                .setCancelable(false)
                .setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_OK),
                        ok ? new DisclosureCloseListener(this) : new DisclosureExitListener(this))
                .show();
    }
}
