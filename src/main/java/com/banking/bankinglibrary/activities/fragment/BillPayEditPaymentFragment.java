/*
 * Shows the payee name of a scheduled payment and an amount field filled with its current amount.
 * Save sends an EDIT_PAYMENT request with the payment id and the typed amount, and the answer
 * closes the activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;

/** Changes a scheduled payment's amount. */
public class BillPayEditPaymentFragment extends BillPayFormFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once when the view is created; the click lambda captures this same payment.
        BillPayDataContainer.Payment payment = payment();
        text(payment.payeeName);
        input(R.string.bill_pay_amount_hint, payment.amount);
        action(R.id.bill_pay_action, R.string.bill_pay_save, v -> {
            BillPayInfoObj edit = request(BillPayInfoObj.EDIT_PAYMENT);
            edit.paymentId = payment.paymentId;
            // The field's text is sent as it stands, with no parsing or check here.
            edit.amount = inputText();
            send(edit);
        });
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
        getActivity().finish();
    }
}
