package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

/** Where an overnight check to the payee is sent: the payee's address. */
public class BillPayExpeditedCheckPaymentAddressFragment extends BillPayFormFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The payee comes from the host activity's intent; name and address go on separate lines.
        text(payee().name + "\n" + payee().address);
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
    }
}
