/*
 * Shows the registration text and one button that sends a registration request. Its success opens
 * the disclosures and closes this screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayDisclosuresActivity;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/** Registers the user for bill pay; the disclosures come next. */
public class BillPayRegistrationFragment extends BillPayFormFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        text(Utils.getStringOrNull(R.string.bill_pay_registration_text));
        // The request carries no fields beyond its type.
        action(R.id.bill_pay_action, R.string.bill_pay_register, v -> send(request(BillPayInfoObj.REGISTER)));
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
        // The "registered" extra is passed to the disclosures, and this activity finishes so Back
        // does not return to registration.
        open(BillPayDisclosuresActivity.class, "registered", Boolean.TRUE);
        getActivity().finish();
    }
}
