/*
 * Fills the confirmation layout from the deposit data container held in the session registry. It
 * leaves the fields untouched when there is no deposit or transaction. The done button's listener
 * calls confirmDeposit, which reports RESULT_OK to the screen that opened this one and closes it.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCDepositDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;

import app.registry.SessionState;

/**
 * The confirmation of the deposit the bank just took: amount, account, confirmation number and
 * status. Its button confirms the user has seen it and goes back to the deposit screen.
 */
public class CheckDepositConfirmationFragment extends BaseBankingController {

    /** The request code the deposit screen opens this confirmation with. */
    public static final int REQUEST_CODE = 1010;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The themed inflater styles the deposit screens' views; the view is not attached because
        // the fragment manager does that.
        rootView = getThemedInflater(inflater).inflate(R.layout.rdc_checkdepositconfirmation_fragment, container, false);
        // The container is looked up under its class name; null when no deposit has been stored in
        // this session.
        RDCDepositDataContainer deposit = (RDCDepositDataContainer) SessionState.getInstance()
                .getDataContainer(RDCDepositDataContainer.class.getName());
        // With no deposit or transaction, the text fields keep the layout's own content, but the
        // done button is still wired below.
        if (deposit != null && deposit.getTransaction() != null) {
            RemoteDepositTransaction transaction = deposit.getTransaction();
            ((TextView) rootView.findViewById(R.id.rdc_confirmation_amount)).setText(
                    Utils.formatCurrency(transaction.getSubmittedAmount().getAmount()));
            ((TextView) rootView.findViewById(R.id.rdc_confirmation_account)).setText(transaction.getAccountName());
            ((TextView) rootView.findViewById(R.id.rdc_confirmation_number)).setText(
                    Utils.getFormattedString(R.string.rdc_confirmation_number, transaction.getTransactionId()));
            ((TextView) rootView.findViewById(R.id.rdc_confirmation_status)).setText(transaction.getStatus());
        }
        // Wired on every path, so the user can always leave the confirmation.
        rootView.findViewById(R.id.rdc_confirmation_done).setOnClickListener(new CheckDepositConfirmClickListener(this));
        return rootView;
    }

    /**
     * Sets RESULT_OK so the opener's result callback sees the deposit was confirmed; does nothing
     * once the fragment is detached.
     */
    public void confirmDeposit() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
