/*
 * Shows the payee's name and a nickname field filled with the current nickname. Save sends an
 * EDIT_PAYEE request with the payee id and the field's text, and any answer closes the activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;

/** Changes the payee's nickname. */
public class BillPayEditPayeeDetailsFragment extends BillPayFormFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        text(payee().name);
        input(R.string.bill_pay_nickname_hint, payee().nickname);
        action(R.id.bill_pay_action, R.string.bill_pay_save, v -> {
            BillPayInfoObj edit = request(BillPayInfoObj.EDIT_PAYEE);
            edit.payeeId = payee().payeeId;
            // Read when save is clicked, so edits typed after the screen opened are what gets
            // sent.
            edit.nickname = inputText();
            send(edit);
        });
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
        getActivity().finish();
    }
}
