/*
 * Requests the payee's payment history as soon as the view exists. Its answer is drawn as the
 * payee's name followed by one tappable row per payment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/** The payments made to a payee, each opening its details. */
public class BillPayPayeeHistoryFragment extends BillPayFormFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sent from onViewCreated, so recreating the view asks the bank again.
        BillPayInfoObj history = request(BillPayInfoObj.PAYEE_HISTORY);
        history.payeeId = payee().payeeId;
        send(history);
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
        BillPayDataContainer billPay = (BillPayDataContainer) answer;
        text(payee().displayName());
        for (BillPayDataContainer.Payment payment : billPay.payments) {
            // Each row's listener captures its own payment, so tapping opens that payment's
            // details.
            addRow(payment.payDate + "  " + Utils.formatCurrency(payment.amount) + "  " + payment.status,
                    v -> open(BillPayPaymentDetailsActivity.class, "payment", payment));
        }
        // With no payments, a single message row is shown instead, with no listener.
        if (billPay.payments.isEmpty()) {
            addRow(Utils.getStringOrNull(R.string.bill_pay_no_payments), null);
        }
    }
}
