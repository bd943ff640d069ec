/*
 * Shows a prompt naming the payee and one enrol action. The action sends an EBILL_ENROLL request
 * carrying the payee's id, and the answer closes the hosting activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;

/** Enrols the payee's bills as eBills. */
public class BillPayEBillEnrollmentFragment extends BillPayFormFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        text(getString(R.string.bill_pay_ebill_enrollment, payee().displayName()));
        action(R.id.bill_pay_action, R.string.bill_pay_ebill_enroll, v -> {
            BillPayInfoObj enroll = request(BillPayInfoObj.EBILL_ENROLL);
            enroll.payeeId = payee().payeeId;
            send(enroll);
        });
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
        // Whatever answer reaches here closes the screen; the request type is not checked.
        getActivity().finish();
    }
}
