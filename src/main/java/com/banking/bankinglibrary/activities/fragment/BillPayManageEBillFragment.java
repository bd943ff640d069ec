/*
 * Shows which payee's eBill is managed and offers one button that sends an eBill cancel request
 * for that payee. Any successful answer closes the screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;

/** The payee's eBill, which the user can stop. */
public class BillPayManageEBillFragment extends BillPayFormFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        text(getString(R.string.bill_pay_ebill_managed, payee().displayName()));
        // payee() is read when the button is tapped, so the id comes from the activity's current
        // intent.
        action(R.id.bill_pay_action, R.string.bill_pay_ebill_stop, v -> {
            BillPayInfoObj cancel = request(BillPayInfoObj.EBILL_CANCEL);
            cancel.payeeId = payee().payeeId;
            send(cancel);
        });
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
        // Only successful answers reach here, so a failed cancel leaves the screen open with the
        // error shown.
        getActivity().finish();
    }
}
