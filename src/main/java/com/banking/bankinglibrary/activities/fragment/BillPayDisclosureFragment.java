/*
 * onViewCreated sends the disclosure request. onAnswer branches on request type: the accept answer
 * sets accepted, opens BillPayActivity and closes the disclosure. Any other answer is read as the
 * fetched disclosure, which is stored in the view model, has its id kept and its text shown, and
 * gets the accept and reject actions wired.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ActivityClickCopy;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.business.BillPayDisclosureViewModel;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The bill pay disclosure: fetched from the bank and shown under the screen's title; accepting it
 * opens bill pay with the payees, rejecting it (after a confirmation) tells the bank and closes.
 */
public class BillPayDisclosureFragment extends DisclosureFragment {
    /**
     * Created in onCreate, before onViewCreated sends the request whose answer fills it.
     */
    public BillPayDisclosureViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(BillPayDisclosureViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        send(request(BillPayInfoObj.DISCLOSURE));
    }

    /**
     * Shows the dialog with the given id through showDialog.
     */
    public void showLoading(int dialogId) {
        showDialog(dialogId);
    }

    /**
     * Sends any request with this fragment as the listener of its answer.
     */
    public void submitRequest(GlobalLogInfoObj request) {
        Utils.startNetworkRequest(request, this);
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
        // The accept answer is checked first, and the return keeps it from being read as a
        // BillPayDataContainer below.
        if (requestType == BillPayDisclosureAcceptInfoObj.REQUEST_TYPE) {
            accepted = true;
            startActivity(new Intent(getActivity(), BillPayActivity.class));
            closeDisclosure();
            return;
        }
        // Every other request type is read as the disclosure fetch.
        BillPayDataContainer.Disclosure disclosure = ((BillPayDataContainer) answer).disclosure;
        viewModel.getDisclosure().setValue(disclosure);
        // Kept in the inherited disclosureId field.
        disclosureId = disclosure.disclosureId;
        // The title comes from the "SCREEN_TITLE" argument, so arguments must be set; a blank line
        // separates it from the disclosure text.
        text(getArguments().getString("SCREEN_TITLE") + "\n\n" + disclosure.text);
        action(R.id.bill_pay_action, R.string.bill_pay_accept_disclosure, new ActivityClickCopy(this, 2));
        // Reject asks for confirmation first. Only the positive button runs
        // DisclosureRejectListener; cancel just closes the dialog.
        action(R.id.bill_pay_second_action, R.string.bill_pay_reject_disclosure, v -> new AlertDialog.Builder(getActivity())
                .setMessage(R.string.bill_pay_reject_disclosure_confirm)
                .setPositiveButton(R.string.bill_pay_reject_disclosure, new DisclosureRejectListener(this))
                .setNegativeButton(R.string.bill_pay_cancel, null)
                .show());
    }
}
