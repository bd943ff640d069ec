/*
 * Draws a payment's details from the payment in the activity's intent, with buttons to edit it and
 * to see its payee's history. It sends no requests.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayEditPaymentActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeHistoryActivity;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;
import com.banking.bankinglibrary.utils.Utils;

/** A payment's details, with its edit and the payee's history. */
public class BillPayPaymentDetailsFragment extends BillPayFormFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once when the view is created; editing elsewhere does not refresh this text.
        BillPayDataContainer.Payment payment = payment();
        text(getString(R.string.bill_pay_payment_details, payment.payeeName, Utils.formatCurrency(payment.amount),
                payment.fromAccount, payment.payDate, payment.status, payment.paymentId));
        action(R.id.bill_pay_action, R.string.bill_pay_edit_payment_title, v -> open(BillPayEditPaymentActivity.class, "payment", payment));
        // The history screen gets a payee holding only the id and name copied from the payment,
        // since the payment carries no full payee.
        BillPayDataContainer.Payee payee = new BillPayDataContainer.Payee();
        payee.payeeId = payment.payeeId;
        payee.name = payment.payeeName;
        action(R.id.bill_pay_second_action, R.string.bill_pay_payee_history_title, v -> open(BillPayPayeeHistoryActivity.class, "payee", payee));
    }

    /**
     * No request is sent from this screen, so no answer arrives here.
     */
    @Override
    public void onAnswer(int requestType, Object answer) {
    }
}
