/*
 * Asks the bank for the full payee list on every resume and picks out the payee this screen was
 * opened for by id. It then redraws that payee's details and the two buttons. Fetching on resume
 * means changes made on the screens it opens show up on return.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayEBillEnrollmentActivity;
import com.banking.bankinglibrary.activities.BillPayEditPayeeDetailsActivity;
import com.banking.bankinglibrary.activities.BillPayManageEBillActivity;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;

/**
 * A payee's details as the bank has them now, with editing them and its eBill: enrolment, or
 * managing an eBill already on.
 */
public class BillPayPayeeOptionsFragment extends BillPayFormFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not once, so coming back from the edit or eBill screens reloads the
        // details.
        send(request(BillPayInfoObj.PAYEES));
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
        for (BillPayDataContainer.Payee payee : ((BillPayDataContainer) answer).payees) {
            // Matched by payeeId; with no match nothing is drawn, and with duplicate ids the last
            // one overwrites the text and buttons.
            if (payee.payeeId.equals(payee().payeeId)) {
                // Any status other than exactly "ACTIVE", including null, counts as off.
                boolean ebill = "ACTIVE".equals(payee.ebillStatus);
                text(getString(R.string.bill_pay_payee_details, payee.name, payee.nickname == null ? "" : payee.nickname,
                        payee.accountNumber, getString(ebill ? R.string.bill_pay_ebill_active : R.string.bill_pay_ebill_off)));
                // The freshly fetched payee is passed on, not the one in this activity's intent.
                action(R.id.bill_pay_action, R.string.bill_pay_edit_payee_screen_title, v -> open(BillPayEditPayeeDetailsActivity.class, "payee", payee));
                // An active eBill leads to managing it; otherwise the button leads to enrolment.
                action(R.id.bill_pay_second_action, R.string.bill_pay_ebill_label, v -> open(ebill ? BillPayManageEBillActivity.class
                        : BillPayEBillEnrollmentActivity.class, "payee", payee));
            }
        }
    }
}
